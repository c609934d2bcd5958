/*
 * Common header model for server replies: parse turns JSON text into header fields and keeps the
 * Body object for subclasses. A subclass that overrides parse calls this one first, checks
 * retCode, and only then reads body, throwing when a success reply has no body. toString rebuilds
 * the shared buffer on each call, so an overriding method can append its own fields after calling
 * it. A header key that is absent or JSON null leaves the current field value unchanged.
 */
package com.selrovan.pay.mobile.message;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * Only retCode is non-transient, so Java serialization keeps just that field of this class; the
 * header strings, body, root and buffer are dropped.
 */
public class BaseResponse implements Serializable {

    //----------------------------------------------------------------------------
    // 消息头部
    //----------------------------------------------------------------------------
    /** 协议命令字  */
    public transient int commandId;
    /** 消息ID */
    private transient int msgId;
    /** 节点类型 */
    private transient int nodeType;
    /** 节点ID */
    private transient String nodeId = "";
    /** 协议版本号 */
    private transient String version = "";
    /** 鉴权码 */
    public transient String tokenId = "";
    /** 返回提示语 */
    public transient String errorMsg = "";
    /** 交易结果，0-成功；其他：为执行失败 */
    public int retCode = -1;

    /** Body */
    protected transient JSONObject body;

    /**
     * Created by toString and left holding the latest text; subclasses append to it after calling
     * super.toString().
     */
    protected transient StringBuffer buffer;

    /** Root */
    private transient JSONObject root;

    public void parse(String json) throws JSONException {
        // Null or empty text is rejected before tokenizing.
        if ((json == null) || ("".equals(json))) {
            throw new InvalidBodyException("response is null.");
        }
        // The top-level JSON value must be an object, otherwise the cast throws
        // ClassCastException.
        root = (JSONObject) new JSONTokener(json).nextValue();
        //----------------------------------------------------------------------------
        // 消息Body段
        //----------------------------------------------------------------------------
        if (!root.isNull("Body")) {
            body = root.getJSONObject("Body");
        }
        //----------------------------------------------------------------------------
        // 消息头部
        //----------------------------------------------------------------------------
        if (!root.isNull("CommandID")) {
            // Replaces the value preset by the subclass constructor only when CommandID is
            // present.
            commandId = root.getInt("CommandID");
        }
        if (!root.isNull("MsgID")) {
            msgId = root.getInt("MsgID");
        }
        if (!root.isNull("NodeType")) {
            nodeType = root.getInt("NodeType");
        }
        if (!root.isNull("NodeID")) {
            nodeId = root.getString("NodeID");
        }
        if (!root.isNull("Version")) {
            version = root.getString("Version");
        }
        if (!root.isNull("TokenID")) {
            tokenId = root.getString("TokenID");
        }
        // retCode starts at -1, so a reply without RetCode reads as a failure and subclasses skip
        // the body.
        if (!root.isNull("RetCode")) {
            retCode = root.getInt("RetCode");
        }
        if (!root.isNull("ErrorMsg")) {
            errorMsg = root.getString("ErrorMsg");
        }
    }

    @Override
    public String toString() {
        // errorMsg is not included in this text.
        buffer = new StringBuffer();
        buffer.append("CommandID:" + commandId);
        buffer.append(" MsgID:" + msgId);
        buffer.append(" NodeType:" + nodeType);
        buffer.append(" NodeID:" + nodeId);
        buffer.append(" Version:" + version);
        buffer.append(" TokenID:" + tokenId);
        buffer.append(" RetCode:" + retCode);
        return buffer.toString();
    }

}
