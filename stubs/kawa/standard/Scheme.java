// Stand-in for Kawa's kawa.standard.Scheme: the Scheme evaluator, its global procedures and display.
// It evaluates lambda, let, define, set!, quote, if and require, and calls procedures; every object
// that is neither a symbol (an interned String) nor a pair evaluates to itself.
package kawa.standard;

import gnu.expr.Interpreter;
import gnu.kawa.reflect.ClassMemberConstraint;
import gnu.kawa.reflect.Invoke;
import gnu.lists.FString;
import gnu.lists.LList;
import gnu.lists.Pair;
import gnu.mapping.Environment;
import gnu.mapping.InPort;
import gnu.mapping.OutPort;
import gnu.mapping.Procedure;

import java.io.FileReader;
import java.io.FileWriter;
import java.util.ArrayList;
import java.util.HashMap;

public class Scheme {
  public static final Procedure displayFormat = new Builtin("display", 1, 2, a -> {
    OutPort out = a.length > 1 ? (OutPort) a[1] : OutPort.outDefault();
    out.print(toString(a[0], false));
    return Interpreter.voidObject;
  });

  /** Makes sure the global environment and its procedures are there. */
  public static void registerEnvironment() {
    Environment.getCurrent();
  }

  /** Called once by Environment.getCurrent() for the global environment. */
  public static void defineGlobals(Environment env) {
    // Only these few global procedures are defined, unlike Kawa's full standard set; arithmetic
    // and comparison such as + and < are not bound here.
    env.getBinding("display").set(displayFormat);
    define(env, "string-append", 0, -1, a -> {
      StringBuilder sb = new StringBuilder();
      for (int i = 0; i < a.length; i++) sb.append(toString(a[i], false));
      return new FString(sb.toString());
    });
    define(env, "load", 1, 1, a -> {
      load.loadSource(new FString(a[0].toString()), env);
      return Interpreter.voidObject;
    });
    define(env, "eval", 1, 2, a -> eval(a[0], a.length > 1 ? (Environment) a[1] : env));
    define(env, "read", 0, 1, a -> (a.length > 0 ? (InPort) a[0] : InPort.inDefault()).readObject());
    define(env, "car", 1, 1, a -> nth(a[0], 0));
    define(env, "cdr", 1, 1, a -> ((Pair) a[0]).cdr);
    define(env, "cadr", 1, 1, a -> nth(a[0], 1));
    define(env, "caddr", 1, 1, a -> nth(a[0], 2));
    define(env, "caar", 1, 1, a -> nth(nth(a[0], 0), 0));
    define(env, "cdar", 1, 1, a -> ((Pair) nth(a[0], 0)).cdr);
    define(env, "list", 0, -1, a -> LList.makeList(a, 0));
    define(env, "append", 0, -1, a -> append.append$V(a));
    define(env, "null?", 1, 1, a -> a[0] == LList.Empty);
    define(env, "eq?", 2, 2, a -> a[0] == a[1]);
    define(env, "open-input-file", 1, 1, a -> new InPort(new FileReader(a[0].toString())));
    define(env, "with-input-from-file", 2, 2, a -> {
      InPort old = InPort.inDefault();
      InPort port = new InPort(new FileReader(a[0].toString()));
      InPort.setInDefault(port);
      try {
        return ((Procedure) a[1]).apply0();
      } finally {
        InPort.setInDefault(old);
        port.close();
      }
    });
    define(env, "with-output-to-file", 2, 2, a -> {
      OutPort old = OutPort.outDefault();
      OutPort port = new OutPort(new FileWriter(a[0].toString()));
      OutPort.setOutDefault(port);
      try {
        return ((Procedure) a[1]).apply0();
      } finally {
        OutPort.setOutDefault(old);
        port.close();
      }
    });
  }

  /** Evaluates a form at the top level of the environment. */
  public static Object eval(Object form, Environment env) {
    return eval(form, null, env);
  }

  private static Object eval(Object x, Frame f, Environment env) {
    if (x instanceof String) return lookup((String) x, f, env);
    if (!(x instanceof Pair)) return x;
    Pair form = (Pair) x;
    Object op = form.car;
    Object body = form.cdr instanceof Pair ? ((Pair) form.cdr).cdr : LList.Empty;
    // Only quote, if, lambda, define, set!, let and require are special forms here, unlike Kawa,
    // which also has cond, begin, and, or, named let and others.
    if (op == "quote") return nth(form, 1);
    if (op == "if") {
      if (eval(nth(form, 1), f, env) != Boolean.FALSE) return eval(nth(form, 2), f, env);
      Object rest = ((Pair) body).cdr;
      return rest instanceof Pair ? eval(((Pair) rest).car, f, env) : Interpreter.voidObject;
    }
    if (op == "lambda") return new Lambda(null, nth(form, 1), body, f, env);
    if (op == "define" || op == "set!") {
      Object target = nth(form, 1);
      String name = (String) (target instanceof Pair ? ((Pair) target).car : target);
      Object value = target instanceof Pair
          ? new Lambda(name, ((Pair) target).cdr, body, f, env) : eval(nth(form, 2), f, env);
      Frame g = f;
      while (op == "set!" && g != null && !g.containsKey(name)) g = g.parent;
      if (g == null) env.getBinding(name).set(value);
      else g.put(name, value);
      return Interpreter.voidObject;
    }
    if (op == "let") {
      Frame g = new Frame(f);
      for (Object b = nth(form, 1); b instanceof Pair; b = ((Pair) b).cdr) {
        Object binding = ((Pair) b).car;
        g.put(nth(binding, 0), eval(nth(binding, 1), f, env));
      }
      return evalBody(body, g, env);
    }
    if (op == "require") {
      ClassMemberConstraint.defineAll(Invoke.make$V(new Object[] {eval(nth(form, 1), f, env)}), env);
      return Interpreter.voidObject;
    }
    // Any other head, including cond, begin, and and or, is evaluated as an ordinary procedure
    // call, with every argument evaluated first.
    Object proc = eval(op, f, env);
    if (!(proc instanceof Procedure)) throw new RuntimeException("not a procedure: " + toString(proc, true));
    ArrayList args = new ArrayList();
    for (Object a = form.cdr; a instanceof Pair; a = ((Pair) a).cdr) args.add(eval(((Pair) a).car, f, env));
    return ((Procedure) proc).applyN(args.toArray());
  }

  private static Object evalBody(Object body, Frame f, Environment env) {
    Object value = Interpreter.voidObject;
    for (; body instanceof Pair; body = ((Pair) body).cdr) value = eval(((Pair) body).car, f, env);
    return value;
  }

  private static Object lookup(String name, Frame f, Environment env) {
    for (Frame g = f; g != null; g = g.parent) {
      if (g.containsKey(name)) return g.get(name);
    }
    return env.getBinding(name).get();
  }

  // Element n of a list:
  private static Object nth(Object list, int n) {
    for (; n > 0; n--) list = ((Pair) list).cdr;
    return ((Pair) list).car;
  }

  /** The printed form of an object: as display shows it, or as write does. */
  public static String toString(Object obj, boolean write) {
    StringBuilder sb = new StringBuilder();
    print(obj, write, sb);
    return sb.toString();
  }

  private static void print(Object obj, boolean write, StringBuilder sb) {
    if (obj == Interpreter.voidObject) return;
    if (obj instanceof Boolean) {
      sb.append(obj == Boolean.TRUE ? "#t" : "#f");
    } else if (obj instanceof FString && write) {
      sb.append('"').append(obj.toString().replace("\\", "\\\\").replace("\"", "\\\"")).append('"');
    } else if (obj instanceof LList) {
      sb.append('(');
      Object l = obj;
      for (; l instanceof Pair; l = ((Pair) l).cdr) {
        if (l != obj) sb.append(' ');
        print(((Pair) l).car, write, sb);
      }
      if (l != LList.Empty) print(l, write, sb.append(" . "));
      sb.append(')');
    } else {
      // Other objects print by their toString, so a Character is written as the bare character,
      // unlike Kawa's write, which gives the #\ form.
      sb.append(obj);
    }
  }

  private static void define(Environment env, String name, int min, int max, Body body) {
    env.getBinding(name).set(new Builtin(name, min, max, body));
  }

  private interface Body {
    Object apply(Object[] args) throws Exception;
  }

  // A global procedure written in Java:
  private static final class Builtin extends Procedure {
    private final int min;
    private final int max;
    private final Body body;

    Builtin(String name, int min, int max, Body body) {
      super(name);
      this.min = min;
      this.max = max;
      this.body = body;
    }

    public Object applyN(Object[] args) {
      if (args.length < min || (max >= 0 && args.length > max)) {
        throw new RuntimeException("call to " + this + " with the wrong number of arguments (" + args.length + ")");
      }
      try {
        return body.apply(args);
      } catch (Exception e) {
        throw Scheme.<RuntimeException>sneaky(e);
      }
    }
  }

  // A procedure made by lambda or define:
  private static final class Lambda extends Procedure {
    private final Object formals;
    private final Object body;
    private final Frame frame;
    private final Environment env;

    Lambda(String name, Object formals, Object body, Frame frame, Environment env) {
      super(name);
      this.formals = formals;
      this.body = body;
      this.frame = frame;
      this.env = env;
    }

    public Object applyN(Object[] args) {
      Frame g = new Frame(frame);
      Object fs = formals;
      int i = 0;
      for (; fs instanceof Pair && i < args.length; fs = ((Pair) fs).cdr) g.put(((Pair) fs).car, args[i++]);
      if (fs instanceof String) g.put(fs, LList.makeList(args, i));
      else if (fs != LList.Empty || i != args.length) {
        throw new RuntimeException("call to " + this + " with the wrong number of arguments (" + args.length + ")");
      }
      return evalBody(body, g, env);
    }
  }

  // The local variables of a lambda or let:
  private static final class Frame extends HashMap {
    final Frame parent;

    Frame(Frame parent) {
      this.parent = parent;
    }
  }

  @SuppressWarnings("unchecked")
  private static <T extends Throwable> T sneaky(Throwable e) throws T {
    throw (T) e;
  }
}
