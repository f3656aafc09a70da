package kb7.matcher;

// The result of a match attempt.
public abstract class MatchState {
	// Constants
	public static final MatchOK MatchOK = new MatchOK();
}
