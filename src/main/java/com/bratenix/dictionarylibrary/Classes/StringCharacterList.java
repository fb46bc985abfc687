/*
 * Turns a string into a list of its chars in order, one boxed Character each.
 */
package com.bratenix.dictionarylibrary.Classes;

import java.util.ArrayList;

public class StringCharacterList extends ArrayList<Character> {

    public StringCharacterList(String str){
        super();
        for(char character:str.toCharArray())
            add(character);
    }
}
