// Stand-in for the mobile ads SDK's load error (obfuscated name m): only used as a listener parameter type.
package c.f.b.c.a;

public class m {
}
