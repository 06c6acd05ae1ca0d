package com.bytedance.ttgame.module.compliance.api.protocol.pojo;

import java.io.Serializable;

/** One page of the protocol panel: its title and address. */
public class ProtocolInfo implements Serializable {

    public String protocolTitle;
    public String protocolUrl;
}
