// Replacement of the maker's share library: the share info answer of its server (no server call here).
package com.bytedance.ug.sdk.share.impl.network.model;

public class GetShareInfoResponse {
}
