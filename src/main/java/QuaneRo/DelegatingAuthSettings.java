/*
 * Extends AuthSettings with a CryptoApiAuthSettings built from the same file and options, and
 * forwards the extra setters to it. resolveAlgorithm decides which object handles a property set.
 * A writable set naming UseCryptoAPI or UseInternalSecurityAPI goes through the delegate and then
 * the base. Any other set holding one of the listed security keys goes to the delegate alone, and
 * everything else goes to the base.
 */
package QuaneRo;

public class DelegatingAuthSettings extends AuthSettings {
	CryptoApiAuthSettings delegate;

	public DelegatingAuthSettings(Object file, Object options)
	  {
	    super(file, options);
	    delegate = new CryptoApiAuthSettings(file, options);
	  }

	public void setCryptoApiEnabled(boolean flag)
	  {
	    delegate.setCryptoApiEnabled(flag);
	  }


	  public void setKeyStore(String value)
	  {
	    delegate.setKeyStore(value);
	  }

	  public void setKeyAlias(String value)
	  {
	    delegate.setKeyAlias(value);
	  }

	  public void setPssEnabled(boolean value)
	  {
	    delegate.setPssEnabled(value);
	  }

	  @Override
	  protected String resolveAlgorithm(SecurityProperties propertyStorage) throws CryptoException
	  {
	    if (propertyStorage.isReadOnly() == false &&
	        (propertyStorage.contains("UseCryptoAPI") || propertyStorage.contains("UseInternalSecurityAPI"))) {
	      // The delegate's return value is not used here; the base class's result is what comes
	      // back.
	      delegate.resolveAlgorithm(propertyStorage);
	      return super.resolveAlgorithm(propertyStorage);
	    }
	    else if (propertyStorage.contains("UseCryptoAPI") || propertyStorage.contains("UseInternalSecurityAPI") ||
	             propertyStorage.contains("UsePSS") || propertyStorage.contains("UseOAEP") || propertyStorage.contains("RequirePSS") || propertyStorage.contains("RequireOAEP") ||
	             propertyStorage.contains("OAEPRSAHashAlgorithm") || propertyStorage.contains("OAEPMGF1HashAlgorithm") || propertyStorage.contains("OAEPParams")) {
	      return delegate.resolveAlgorithm(propertyStorage);
	    }
	    else {
	      return super.resolveAlgorithm(propertyStorage);
	    }
	  }

}
