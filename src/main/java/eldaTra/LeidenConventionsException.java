/*
 * Checked exception for Leiden-conventions errors, with an optional message.
 */
package eldaTra;

@SuppressWarnings("serial")
public class LeidenConventionsException extends Exception {
	
	public LeidenConventionsException() {
		super();
	}
	
	public LeidenConventionsException(String errorMessage) {
		super(errorMessage);
	}
	
}
