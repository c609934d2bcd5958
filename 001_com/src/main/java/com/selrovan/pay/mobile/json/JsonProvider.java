package com.selrovan.pay.mobile.json;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 提供序列化为Json对象的接口
 */
public interface JsonProvider {

    /**
     * 序列化为Json对象
     * 
     * @return 返回开发者序列化的Json对象
     * @throws {@link JSONException} 开发者序列化过程中产生的错误
     */
    JSONObject toJson() throws JSONException;

}
