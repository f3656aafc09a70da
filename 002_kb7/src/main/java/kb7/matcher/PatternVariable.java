package kb7.matcher;

// A Pattern element that is Variable. Gets bound to Object.
public interface PatternVariable extends PatternElement {

	public String getName();

	/**
	 * Wraps a value so it can be stored as this variable's binding.
	 */
	public PatternElement makePatternValue(Object actual);

	public void setName(String newname);

}
