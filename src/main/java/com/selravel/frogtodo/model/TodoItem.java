package com.selravel.frogtodo.model;

/** A to-do as the week widget shows it: its row id, its title and whether it is done. */
public class TodoItem {
    public final long id;
    public final String title;
    public final boolean completed;

    public TodoItem(long id, String title, boolean completed) {
        this.id = id;
        this.title = title;
        this.completed = completed;
    }
}
