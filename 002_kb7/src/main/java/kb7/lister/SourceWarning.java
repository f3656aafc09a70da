package kb7.lister;

/**
 * This is the base class for all classes that represent source warnings.
 **/

abstract class SourceWarning
extends Annotation {
  // Needs no constructor.
}
