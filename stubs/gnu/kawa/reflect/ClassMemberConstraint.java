// Stand-in for Kawa's gnu.kawa.reflect.ClassMemberConstraint: binds a module's public fields.
package gnu.kawa.reflect;

import gnu.expr.ModuleMethod;
import gnu.mapping.Environment;

import java.lang.reflect.Field;

public class ClassMemberConstraint {
  /** Defines each public field's value of the object's class; a ModuleMethod under its own name. */
  public static void defineAll(Object instance, Environment env) {
    Field[] fields = instance.getClass().getFields();
    for (int i = 0; i < fields.length; i++) {
      try {
        Object value = fields[i].get(instance);
        String name = value instanceof ModuleMethod ? ((ModuleMethod) value).getName().toString() : fields[i].getName();
        env.getBinding(name).set(value);
      } catch (IllegalAccessException e) {
        throw Invoke.rethrow(e);
      }
    }
  }
}
