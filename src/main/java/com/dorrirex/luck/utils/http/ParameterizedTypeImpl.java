/*
 * Implements ParameterizedType by hand, with an owner type that is always null; equals and
 * hashCode compare the raw class and the argument array, so an instance matches any
 * ParameterizedType that has the same raw type and arguments and no owner.
 */
package com.dorrirex.luck.utils.http;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.Arrays;

/**
 * A generic type built at run time (raw class plus type arguments), e.g. ReponseInfo&lt;T&gt;, for
 * Gson.fromJson(String, Type).
 */
public class ParameterizedTypeImpl implements ParameterizedType {
    private final Class raw;
    private final Type[] args;

    public ParameterizedTypeImpl(Class raw, Type[] args) {
        this.raw = raw;
        // A null argument array becomes an empty one, so getActualTypeArguments, equals and
        // hashCode never see null.
        this.args = args != null ? args : new Type[0];
    }

    @Override
    public Type[] getActualTypeArguments() {
        // A copy is returned, so a caller that edits the array cannot change this type's
        // arguments.
        return args.clone();
    }

    @Override
    public Type getRawType() {
        return raw;
    }

    @Override
    public Type getOwnerType() {
        return null;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof ParameterizedType)) {
            return false;
        }
        ParameterizedType that = (ParameterizedType) o;
        // raw must be non-null here and in hashCode, and only a type whose owner is null can
        // compare equal.
        return raw.equals(that.getRawType()) && that.getOwnerType() == null
                && Arrays.equals(args, that.getActualTypeArguments());
    }

    @Override
    public int hashCode() {
        return raw.hashCode() ^ Arrays.hashCode(args);
    }
}
