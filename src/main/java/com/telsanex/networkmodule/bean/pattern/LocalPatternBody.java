/*
 * Holds a list of TbLocalPattern in the field localPatterns. The accessors are named patternList,
 * but they read and replace that same field.
 */
package com.telsanex.networkmodule.bean.pattern;

import java.util.List;

public class LocalPatternBody {

    private List<TbLocalPattern> localPatterns;

    public List<TbLocalPattern> getPatternList() {
        return localPatterns;
    }

    public void setPatternList(List<TbLocalPattern> localPatterns) {
        this.localPatterns = localPatterns;
    }
}
