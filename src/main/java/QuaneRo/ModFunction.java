/*
 * Computes MOD by taking the value produced by the superclass evaluation and converting it to a
 * result type chosen from the operand types. getResultInfo chooses that type once, builds its
 * precision metrics and caches them, so evaluate and every later call reuse the same result info.
 */
package QuaneRo;

import java.sql.Types;
import java.util.List;

/**
 * Class represents the MOD function.
 */
public final class ModFunction extends FunctionExpression {
	/**
	 * Set on the first getResultInfo call and never cleared, so the operand types seen then fix
	 * the result type for the life of this object.
	 */
	private TypeInfo cachedInfo;

	public ModFunction(QueryContext queryContext, List<Expression> operands) {
		super(queryContext, "MOD", operands);
	}

  @Override
	public Object evaluate(EvaluationContext context, DataRow row) throws Exception {
  	Object dividend = super.evaluate(context, row);

  	// A null from the superclass yields SQL null without working out result info.
  	if (dividend == null) {
  		return null;
  	}

  	TypeInfo info = getResultInfo(context);

  	return context.getConverter().convert(dividend, info.sqlType, info.scale, null);
  }

  @Override
  public TypeInfo getResultInfo(EvaluationContext context) throws Exception {
    if (cachedInfo == null) {
    	int dividend = getOperand(0).getResultInfo(context).sqlType;
    	int divisor = getOperand(1).getResultInfo(context).sqlType;


    	// Result type is chosen from the operand types; -99 marks an unsupported combination.
    	int type = -99;

    	// DOUBLE, DECIMAL and FLOAT win if either operand has them, checked in that order; otherwise
    	// only the divisor's type decides. Example: dividend INTEGER with divisor SMALLINT gives
    	// SMALLINT, while dividend DECIMAL with divisor INTEGER gives DECIMAL.
    	if (dividend == Types.DOUBLE || divisor == Types.DOUBLE) {
    		type = Types.DOUBLE;
    	}
    	else {
      	if (dividend == Types.DECIMAL || divisor == Types.DECIMAL) {
      		type = Types.DECIMAL;
      	}
      	else {
      		if (dividend == Types.FLOAT || divisor == Types.FLOAT) {
      			type = Types.FLOAT;
      		}
      		else {
      			if (divisor == 5003) {
      				type = 5003;
      			}
      			else {
      				if (divisor == Types.BIGINT) {
      					type = Types.BIGINT;
      				}
      				else {
      					if (divisor == 5002) {
      						type = 5002;
      					}
      					else {
      						if (divisor == Types.INTEGER) {
      							type = Types.INTEGER;
      						}
      						else {
      							if (divisor == 5001) {
      								type = 5001;
      							}
      							else {
      								if (divisor == Types.SMALLINT) {
      									type = Types.SMALLINT;
      								}
      								else {
      									if (divisor == 5000) {
      										type = 5000;
      									}
      									else {
      										if (divisor == Types.TINYINT) {
      											type = Types.TINYINT;
      										}
      									}
      								}
      							}
      						}
      					}
      				}
      			}
      		}
      	}
    	}

      // A divisor code outside the listed ones, with no DOUBLE, DECIMAL or FLOAT on either side,
      // leaves -99 and fails here.
      if (type == -99) {
      	throw Errors.create(ErrorCategory.SQL, "Invalid MOD expression.");
      }

  		// The first three metric entries fill the TypeInfo alongside the chosen type; evaluate
  		// later uses its scale for the conversion.
  		int[] metaData = SqlTypes.getMetrics(context.getSettings(), type, null, null, null, false);
  		cachedInfo = new TypeInfo(type, metaData[0], metaData[1], metaData[2]);
    }

    return cachedInfo;
  }
}
