package kb7.lister;

/**
 * This is the base class for all classes that represent source notes.
 **/

abstract class SourceNote
extends Annotation {
  // Needs no constructor.
}
