package kb7.wsm;

import gnu.bytecode.Type;

import gnu.expr.ModuleBody;
import gnu.expr.ModuleMethod;
import gnu.kawa.reflect.ClassMemberConstraint;
import gnu.kawa.reflect.Invoke;
import gnu.lists.FString;
import gnu.mapping.Binding;
import gnu.mapping.Environment;
import gnu.mapping.WrongType;

/*
environment-all-bindings->string 
<gnu.mapping.Environment> -> <gnu.lists.FString> 
Returns a string containing string representations of the bindings in the 
environment, including those _hidden_ by other bindings.


environment-bindings->string 
<gnu.mapping.Environment> -> <gnu.lists.FString> 
Returns a string containing string representations of the bindings in the 
environment.  No binding that is _hidden_ by another binding appearing first 
in the environment will appear.


environment-add-module! 
<gnu.mapping.Environment> <gnu.bytecode.Type> -> <gnu.mapping.Environment> 
Doing the equivalent of a Java `import package.name' statement, causes 
bindings to be created in the given environment that refer to the public 
Java static methods of the given class.


environment-add-source-file! 
<gnu.mapping.Environment> <gnu.lists.FString> -> <gnu.mapping.Environment> 
Causes the named file to be read and evaluated within the context of the 
given environment.


environment-add-binding! 
<gnu.mapping.Environment> <string> <object> -> <gnu.mapping.Environment> 
Creates a binding for the named variable so it refers to the given value. 
If a binding for the name already existed in the environment, it is 
shadowed (_hidden_) for the purposes of the `environment-add-...' 
functions, but the old binding still shows up in calls to 
`environment-all-bindings->string'.
*/

public class Environments extends ModuleBody {
  /**
   * The single shared instance; every ModuleMethod below is bound to it and dispatched by its
   * selector.
   */
  static final Environments instance = new Environments();
  public static Environment currentEnvironment() {
    return Environment.getCurrent();
  }

  public static FString environmentBindings$To$String(Environment env) {
    // The Java String goes through string-append with one argument to get a Scheme string, and the
    // FString cast depends on that result.
    return (FString)stringAppendBinding.getProcedure().
      apply1(EnvironmentSupport.bindingsToString(env));
  }

  public static FString environmentAllBindings$To$String(Environment env) {
    return (FString)stringAppendBinding.getProcedure().
      apply1(EnvironmentSupport.allBindingsToString(env));
  }

  public static Environment environmentAddSourceFile$Ex(Environment env,
                                                        FString src) {
    // Reflectively calls the static loadSource on the class bound to <kawa.standard.load>, passing
    // the file name and the target environment.
    Object m = loadClassBinding.get();
    Object[] args = { m, "loadSource", src, env };
    Invoke.invokeStatic$V(args);
    return env;
  }

  public static Environment environmentAddModule$Ex(Environment env,
                                                    Type type) {
    // Binds the public static methods of the given type into env.
    ClassMemberConstraint.defineAll(Invoke.make$V(new Object[] { type }), env);
    return env;
  }

  /**
   * Selectors 1 to 6 must stay unique and match the cases in apply0 to apply3. The last argument
   * packs the arity as minimum plus 4096 times maximum, so 8194 = 2 + 2*4096 means exactly two
   * arguments.
   */
  public static final ModuleMethod currentEnvironment = new ModuleMethod
    (instance, 1, "current-environment", 0);
    
  public static final ModuleMethod environmentBindings$To$String = new
    ModuleMethod(instance, 3, "environment-bindings->string", 4097);

  public static final ModuleMethod environmentAllBindings$To$String = new 
    ModuleMethod(instance, 2, "environment-all-bindings->string", 4097);

  public static final ModuleMethod environmentAddSourceFile$Ex = new 
    ModuleMethod(instance, 5, "environment-add-source-file!", 8194);

  public static final ModuleMethod environmentAddModule$Ex = new 
    ModuleMethod(instance, 4, "environment-add-module!", 8194);

  public static final ModuleMethod environmentAddBinding$Ex = new
    ModuleMethod(instance, 6, "environment-add-binding!", 12291);

  public static Environment environmentAddBinding$Ex(Environment env, String n,
                                                     Object v) {
    env.addBinding(n, v);
    return env;
  }

  static final Binding environmentClassBinding;
  static final Binding stringClassBinding;
  static final Binding stringAppendBinding;
  static final Binding environmentSupportClassBinding;
  static final Binding loadClassBinding;
  static final Binding classMemberConstraintClassBinding;

  static {
    // These bindings are looked up once, at class initialization, in whatever environment is
    // current then.
    Environment env = Environment.getCurrent();
    environmentClassBinding = env.getBinding("<gnu.mapping.Environment>");
    loadClassBinding = env.getBinding("<kawa.standard.load>");
    stringClassBinding = env.getBinding("<string>");
    stringAppendBinding = env.getBinding("string-append");
    classMemberConstraintClassBinding = 
      env.getBinding("<gnu.kawa.reflect.ClassMemberConstraint>");
    environmentSupportClassBinding = 
      env.getBinding("<kb7.wsm.EnvironmentSupport>");
  }

  /**
   * Selectors without a case here fall through to the superclass.
   */
  public Object apply0(ModuleMethod method) {
    switch (method.selector) {
    case 1:
      return currentEnvironment();
    }
    return super.apply0(method);
  }

  public Object apply1(ModuleMethod method, Object arg1) {
    switch (method.selector) {
    case 3:
      Environment environmentBindings = null;
      try {
        // A cast failure is reported as WrongType against argument index 0, the environment.
        environmentBindings = (Environment)arg1;
      } catch (ClassCastException ex) {
        throw WrongType.make(ex, "environment-bindings->string", 0);
      }
      return environmentBindings$To$String(environmentBindings);
    case 2:
      Environment environmentAllBindings = null;
      try {
        environmentAllBindings = (Environment)arg1;
      } catch (ClassCastException ex) {
        throw WrongType.make(ex, "environment-all-bindings->string", 0);
      }
      return environmentAllBindings$To$String(environmentAllBindings);
    }
    return super.apply1(method, arg1);
  }

  public Object apply2(ModuleMethod method, Object arg1, Object arg2) {
    switch (method.selector) {
    case 4:
      Environment environmentAddModule = null;
      try {
        environmentAddModule = (Environment)arg1;
      } catch (ClassCastException ex) {
        throw WrongType.make(ex, "environment-add-module!", 0);
      }

      Type type = null;
      try {
        // Index 1 marks the second argument, the type, as the bad one.
        type = (Type)arg2;
      } catch (ClassCastException ex) {
        throw WrongType.make(ex, "environment-add-module!", 1);
      }
      return environmentAddModule$Ex(environmentAddModule, type);

    case 5:
      Environment environmentAddSourceFile = null;
      try {
        environmentAddSourceFile = (Environment)arg1;
      } catch (ClassCastException ex) {
        throw WrongType.make(ex, "environment-add-source-file!", 0);
      }

      FString src = null;
      try {
        src = (FString)arg2;
      } catch (ClassCastException ex) {
        throw WrongType.make(ex, "environment-add-source-file!", 1);
      }
      return environmentAddSourceFile$Ex(environmentAddSourceFile, src);
    }
    return super.apply2(method, arg1, arg2);
  }

  public Object apply3(ModuleMethod method, Object arg1, Object arg2,
                       Object arg3) {
    switch (method.selector) {
    case 6:
      Environment environmentAddBinding = null;
      try {
        environmentAddBinding = (Environment)arg1;
      } catch (ClassCastException ex) {
        throw WrongType.make(ex, "environment-add-binding!", 0);
      }

      String name = null;
      try {
        // The name is the argument's string form, so a value of any class is accepted.
        name = arg2.toString();
      } catch (ClassCastException ex) {
        throw WrongType.make(ex, "environment-add-binding!", 1);
      }
      return environmentAddBinding$Ex(environmentAddBinding, name, arg3);
    }
    return super.apply3(method, arg1, arg2, arg3);
  }

}
