/*
 * Request whose "data" field is a JSON array, which fastjson decodes into a List of the element
 * class given to the constructor. GET is used unless a method is passed.
 */
package com.renlenor.winemall.net;

import com.alibaba.fastjson.JSON;
import com.yanzhenjie.nohttp.RequestMethod;

import java.util.List;

public class EntityListRequest<Entity> extends AbstractRequest<List<Entity>> {
    private Class<Entity> aClazz;

    /**
     * Private, so every instance goes through a public constructor that also sets the element
     * class used by getResult.
     */
    private EntityListRequest(String url, RequestMethod requestMethod) {
        super(url, requestMethod);
    }

    public EntityListRequest(String url, Class<Entity> tClass) {
        this(url, RequestMethod.GET);
        this.aClazz = tClass;
    }

    public EntityListRequest(String url, Class<Entity> tClass, RequestMethod requestMethod) {
        this(url, requestMethod);
        this.aClazz = tClass;
    }

    @Override
    protected List<Entity> getResult(String body) throws Exception {
        return JSON.parseArray(body, aClazz);
    }
}
