// Stand-in for Luban (top.zibin:Luban), not served: the predicate interface the app implements.
package top.zibin.luban;

public interface CompressionPredicate {
    boolean apply(String path);
}
