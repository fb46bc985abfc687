/*
 * Holds one irregular verb as six strings: base form, past simple, past participle, third-person
 * singular, present participle and meaning. None of them change after construction.
 */
package com.bratenix.dictionarylibrary.IrregularVerbs;

public class IrregularVerb {
    private final String mBaseForm;
    private final String mPastSimple;
    private final String mPastParticiple;
    private final String mRdPersonSingular;
    private final String mPresentParticiple;
    private final String mMeaning;

    public String getMeaning() {
        return mMeaning;
    }

    public String getPresentParticiple() {
        return mPresentParticiple;
    }

    public String getRdPersonSingular() {
        return mRdPersonSingular;
    }

    public String getPastParticiple() {
        return mPastParticiple;
    }

    public String getPastSimple() {
        return mPastSimple;
    }

    public String getBaseForm() {
        return mBaseForm;
    }

    /**
     * Reads fixed indices 0 to 5. An array with fewer than six entries throws
     * ArrayIndexOutOfBoundsException, extra entries are ignored, and null entries are stored as
     * they are.
     */
    public IrregularVerb(String[] source){
        this.mBaseForm=source[0];
        this.mPastSimple=source[1];
        this.mPastParticiple=source[2];
        this.mRdPersonSingular=source[3];
        this.mPresentParticiple=source[4];
        this.mMeaning=source[5];

    }

    @Override
    public String toString() {
        // Only the base form is returned, so any text built from `toString` shows just that field.
        return mBaseForm;
    }
}
