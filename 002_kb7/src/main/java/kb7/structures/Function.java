package kb7.structures;

// A function from a domain to a codomain. Map is one.
public abstract class Function {
}
