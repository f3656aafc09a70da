/*
 * Bindings from variable names to values; each value is stored wrapped in a PatternValueImp and
 * unwrapped again by getBinding.
 */
package kb7.matcher;

import kb7.structures.Map;

public class Substitutions extends Map {
	// Methods
	public final Object getBinding(String name) {
		if (get(name) == null) {
			return null;
		}
		
		return ((PatternValueImp) get(name)).getValue();
	}

	public final void putBinding(String name, Object boundTo) {
		put(name, new PatternValueImp(boundTo));
	}

	public String toString() {
		return "[Substitutions " + this.toDisplay() + "]";
	}
}
