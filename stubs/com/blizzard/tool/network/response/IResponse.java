// Stand-in for the maker's base library: the callback of a network request (called on the main thread).
package com.blizzard.tool.network.response;

public interface IResponse<T> {

    void onSuccess(T data);

    void onFailure(String code, String msg);
}
