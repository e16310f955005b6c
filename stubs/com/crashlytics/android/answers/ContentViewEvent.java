// Stand-in for the Answers content-view event (analytics, not served here): it holds what it is given.
package com.crashlytics.android.answers;

public class ContentViewEvent {

    private String name, type, id;

    public ContentViewEvent putContentName(String name) {
        this.name = name;
        return this;
    }

    public ContentViewEvent putContentType(String type) {
        this.type = type;
        return this;
    }

    public ContentViewEvent putContentId(String id) {
        this.id = id;
        return this;
    }

    @Override
    public String toString() {
        return "contentView name=" + name + " type=" + type + " id=" + id;
    }
}
