/*
 * Callback that receives either one result or two results of the same type T.
 */
package com.welvimex.mulin.v2.song;

public interface On_msg<T> {
	public void onSuccess(T ret1, T ret2);
	public void onSuccess(T ret1);
}
