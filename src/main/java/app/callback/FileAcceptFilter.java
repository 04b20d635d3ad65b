/*
 * Accepts or rejects each file by passing it to a static predicate and returning that answer
 * unchanged.
 */
package app.callback;

import com.chartboost.sdk.impl.m6_2$f;

import java.io.File;
import java.io.FileFilter;

public final class FileAcceptFilter implements FileFilter {
    @Override
    public boolean accept(File pathname) {
        return m6_2$f.a(pathname);
    }
}
