/*
 * Computes MOD by taking the value produced by the superclass evaluation and converting it to a
 * result type chosen from the operand types. getResultInfo chooses that type once, builds its
 * precision metrics and caches them, so evaluate and every later call reuse the same result info.
 */
package QuaneRo;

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

	public ModFunction(QueryContext ci, List<Expression> operands) {
		super(ci, "MOD", operands);
	}

  @Override
	public Object evaluate(EvaluationContext context, DataRow ci) throws Exception {
  	Object dividend = super.evaluate(context, ci);

  	// A null from the superclass yields SQL null without working out result info.
  	if (dividend == null) {
  		return null;
  	}

  	TypeInfo ei = getResultInfo(context);

  	return context.getConverter().convert(dividend, ei.sqlType, ei.scale, null);
  }

  @Override
  public TypeInfo getResultInfo(EvaluationContext context) throws Exception {
    if (cachedInfo == null) {
    	TypeInfo ei;
    	int dividend = getOperand(0).getResultInfo(context).sqlType;
    	int divisor = getOperand(1).getResultInfo(context).sqlType;


    	// Result type is chosen from the operand types; -99 marks an unsupported combination.
    	int type = -99;

    	// Codes 8, 3 and 6 win if either operand has them, checked in that order; otherwise only
    	// the divisor's code decides. Example: dividend 4 with divisor 5 gives 5, while dividend 3
    	// with divisor 4 gives 3.
    	if (dividend == 8 || divisor == 8) {
    		type = 8;
    	}
    	else {
      	if (dividend == 3 || divisor == 3) {
      		type = 3;
      	}
      	else {
      		if (dividend == 6 || divisor == 6) {
      			type = 6;
      		}
      		else {
      			if (divisor == 5003) {
      				type = 5003;
      			}
      			else {
      				if (divisor == -5) {
      					type = -5;
      				}
      				else {
      					if (divisor == 5002) {
      						type = 5002;
      					}
      					else {
      						if (divisor == 4) {
      							type = 4;
      						}
      						else {
      							if (divisor == 5001) {
      								type = 5001;
      							}
      							else {
      								if (divisor == 5) {
      									type = 5;
      								}
      								else {
      									if (divisor == 5000) {
      										type = 5000;
      									}
      									else {
      										if (divisor == -6) {
      											type = -6;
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

      // A divisor code outside the listed ones, with no 8, 3 or 6 on either side, leaves -99 and
      // fails here.
      if (type == -99) {
      	throw Errors.create(ErrorCategory.SQL, "Invalid MOD expression.");
      }

  		// The first three metric entries fill the TypeInfo alongside the chosen type; evaluate
  		// later uses its scale for the conversion.
  		int[] metaData = SqlTypes.getMetrics(context.getSettings(), type, null, null, null, false);
  		ei = new TypeInfo(type, metaData[0], metaData[1], metaData[2]);
    	cachedInfo = ei;
    }

    return cachedInfo;
  }
}
