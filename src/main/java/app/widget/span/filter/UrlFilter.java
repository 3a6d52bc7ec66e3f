/*
 * Contract for deciding whether a given URL string is accepted.
 */
package app.widget.span.filter;

/**
 * 过滤器
 */
public interface UrlFilter {

    boolean accept(String url);
}
