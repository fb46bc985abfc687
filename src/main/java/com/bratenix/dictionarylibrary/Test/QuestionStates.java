package com.bratenix.dictionarylibrary.Test;

/**
 * Whether a question is unanswered, answered right or answered wrong.
 */
public enum QuestionStates {
    Empty,
    Right,
    Wrong
}
