/*
 * Request whose "data" field is one JSON object, which fastjson decodes into the class passed to
 * the constructor. The two-argument constructor sends the request as a GET.
 */
package com.renlenor.winemall.net;

import com.alibaba.fastjson.JSON;
import com.yanzhenjie.nohttp.RequestMethod;

public class EntityRequest<Entity> extends AbstractRequest<Entity> {
    private Class<Entity> aClazz;

    public EntityRequest(String url, Class<Entity> aClass) {
        super(url, RequestMethod.GET);
        this.aClazz = aClass;
    }

    public EntityRequest(String url, Class<Entity> aClass, RequestMethod requestMethod) {
        super(url, requestMethod);
        this.aClazz = aClass;
    }


    @Override
    protected Entity getResult(String body) throws Exception {
        return JSON.parseObject(body, aClazz);
    }
}
