/*
 * Declares an empty generic interface with one type parameter, R, and no members.
 */
package app;

public interface Listable<R> {

}
