/*
 * Novate string callback that parses each response as a ReponseInfo whose payload is one object of
 * the constructor's class. It passes the payload to onSuccess when code equals "200" and sends
 * every other reply or error to onFail; with isDebug set, fail messages carry the request tag.
 */
package com.dorrirex.luck.utils.http;

import android.util.Log;

import com.tamic.novate.callback.RxStringCallback;

public abstract class HttpCallBack extends RxStringCallback {

    private Class resultClass;
    /**
     * When true, onFail gets tag + ":" + message, e.g. tag "login" and message "Wrong code" give
     * "login:Wrong code".
     */
    private boolean isDebug = false;

    public HttpCallBack(Class clazz){
        this.resultClass=clazz;
    }

    @Override
    public void onNext(Object tag, String response) {

        try{
            ReponseInfo reponse = GsonUtils.fromJsonObject(response, resultClass);
            if(reponse.getCode().equals("200")) {
                onSuccess(reponse.getData());
            }else{
                // The message may be null; it is then not logged but is still passed to onFail.
                if(reponse.getMessage()!=null){
                    Log.e("HttpCallBack", tag + ":" + reponse.getMessage());
                }
                if(isDebug){
                    onFail(tag + ":" + reponse.getMessage());
                }else {
                    onFail(reponse.getMessage());
                }
            }
        }catch (Exception e){
            e.printStackTrace();
            if(isDebug){
                e.printStackTrace();
                onFail(tag+":" + e.getMessage());
            }else {
                onFail(e.getMessage());
            }
        }

    }

    @Override
    public void onError(Object tag, com.tamic.novate.Throwable e) {
        e.printStackTrace();
        if(isDebug){
            onFail(tag + ":" + e.getMessage());
        }else{
            onFail(e.getMessage());
        }
    }

    @Override
    public void onCancel(Object tag, com.tamic.novate.Throwable e) {
    }

    public abstract void onSuccess(Object object);
    public abstract void onFail(String msg);


}
