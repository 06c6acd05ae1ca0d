// Replacement of the maker's utility library: the type of the HTTP client the event log sends through.
package com.bytedance.common.utility;

public interface NetworkClient {
}
