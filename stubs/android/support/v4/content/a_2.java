// Stand-in for the support library's obfuscated ContextCompat (a_2): the same calls.
package android.support.v4.content;

public class a_2 extends ContextCompat {
}
