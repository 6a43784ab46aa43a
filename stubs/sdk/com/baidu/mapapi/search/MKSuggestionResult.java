/* Stand-in for the Baidu Map SDK's MKSuggestionResult (not served by any registry): the
 * completions of one suggestion search. */
package com.baidu.mapapi.search;

import java.util.ArrayList;
import java.util.List;

public class MKSuggestionResult {
    private final List<MKSuggestionInfo> suggestions;

    public MKSuggestionResult(List<MKSuggestionInfo> suggestions) {
        this.suggestions = suggestions == null
                ? new ArrayList<MKSuggestionInfo>() : new ArrayList<MKSuggestionInfo>(suggestions);
    }

    public int getSuggestionNum() {
        return suggestions.size();
    }

    public MKSuggestionInfo getSuggestion(int index) {
        return index >= 0 && index < suggestions.size() ? suggestions.get(index) : null;
    }

    @Override
    public String toString() {
        return "MKSuggestionResult[" + suggestions.size() + " suggestions]";
    }
}
