package com.bytedance.ttgame.main.internal.net;

/** An API client: methods return Call&lt;T&gt;, or LiveData&lt;ApiResponse&lt;T&gt;&gt; that requests once observed. */
public interface IRetrofit {

    <T> T create(Class<T> api);
}
