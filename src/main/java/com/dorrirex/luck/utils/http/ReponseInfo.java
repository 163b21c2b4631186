/*
 * Server reply envelope whose getData falls back to result when data is null.
 */
package com.dorrirex.luck.utils.http;

import lombok.Data;

@Data
public class ReponseInfo<T> {
    private String code;
    private String message;
    private T data;
    private T result;

    public T getData(){
        if(data==null){
            return result;
        }
        return data;
    }
}
