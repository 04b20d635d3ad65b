/*
 * Captures a JavaObject, a class and a member name so that a lookup can run later through process,
 * as a MemoizeFunc.
 */
package com.koushikdutta.quack;

public final class JavaObjectLookup implements MemoizeFunc {
    public final JavaObject javaObject;
    public final String name;
    public final Class type;
    public final int mode;

    public JavaObjectLookup(final JavaObject javaObject, final Class type, final String name, int mode) {
        this.mode = mode;
        this.javaObject = javaObject;
        this.type = type;
        this.name = name;
    }

    @Override
    public final Object process() {
        // Mode 0 asks JavaObject.resolveMember and every other mode asks resolveProperty, both
        // with the same three captured values.
        switch (mode){
            case 0: {
                final Class  currentType = type;
                final String name1 = name;
                return JavaObject.resolveMember(javaObject, currentType, name1);
            }
            default:{
                return JavaObject.resolveProperty(javaObject, type, name);
            }
        }
    }
}
