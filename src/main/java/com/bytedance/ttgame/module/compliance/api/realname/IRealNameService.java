/*
 * A real-name service type that declares no methods of its own.
 */
package com.bytedance.ttgame.module.compliance.api.realname;

public interface IRealNameService {
}
