/*
 * Callback contract reporting either a Response or a Throwable.
 */
package com.lin.httpizza;

public interface Callback {

    void onResponse(Response response);

    void onFailure(Throwable t);
}
