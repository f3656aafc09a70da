package kb7.lister;

/**
 * This is the base class for all classes that represent source errors.
 **/

abstract class SourceError
extends Annotation {
  // Needs no constructor.
}
