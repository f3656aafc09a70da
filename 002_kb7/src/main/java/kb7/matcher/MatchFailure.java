/*
 * Base type for every failure result, as distinct from MatchOK.
 */
package kb7.matcher;

public abstract class MatchFailure extends MatchState {}
