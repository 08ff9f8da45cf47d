package com.instabug.library.data.source;

/**
 * Stands in for the Instabug SDK's DataSource: the common type of the SDK's sources of T,
 * queried by P.
 */
public abstract class DataSource<T, P> {
}
