/*
 * Declares an empty generic interface over R; implementing it requires no methods.
 */
package app.repository;

public interface Keyed<R> {

}
