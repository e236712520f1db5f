/*
 * Combines keyed lookup and listing into a single repository type for records of type R.
 */
package app.repository;

import app.Listable;

public interface Repository<R> extends Keyed<R>, Listable<R> {

}
