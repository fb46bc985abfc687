/*
 * Answers dictionary, quiz, sentence, phrase and irregular-verb queries by scanning text files
 * bundled in the app's assets line by line. A word lookup takes two steps: the normalized search
 * term picks a header file and a matching line becomes a WordHeader, then getWordContent opens
 * that header's content file and deserializes the JSON after the "<wordID>#" prefix. Every file is
 * opened through getFile, which turns a missing asset into null, and most public methods report a
 * missing file or any exception as null rather than throwing. The random pickers skip a random
 * number of lines before taking one, and they all draw from one shared Random that several of them
 * reseed.
 */
package com.bratenix.dictionarylibrary.Dictionary;

import android.content.Context;
import android.util.Log;

import com.bratenix.dictionarylibrary.Classes.Language;
import com.bratenix.dictionarylibrary.IrregularVerbs.IrregularVerb;
import com.bratenix.dictionarylibrary.Phrases.Phrase;
import com.bratenix.dictionarylibrary.Test.QuestionItem;
import com.bratenix.dictionarylibrary.Training.TrainingItem;
import com.bratenix.dictionarylibrary.Translator.JsonHelper;
import com.bratenix.eflatoolkit.helpers.SplitHelper;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Random;

/**
 * Holds only static methods; the single piece of shared state is the Random below.
 */
public final class DatabaseHelper {

    /**
     * Shared by every random pick in this class; getRandomWord, getRandomWordContent and
     * getRandomPhrase reseed it from System.nanoTime before drawing, which also changes the
     * sequence seen by the other callers.
     */
    private static Random _rnd = new Random();

    /***
     * Arama terimiyle başlayan kelimelerin listesi
     *
     * @param context     Bağlam
     * @param word        Aranan Terim
     * @param fromLang    Kaynak Dil
     * @param targetLang Hedef Dil
     * @return ArrayList<WordHeader> -Yakın Benzer Kelimeler</WordHeader>
     */
    public static ArrayList<WordHeader> getSimilars(Context context, String word, Language fromLang, Language targetLang) {

        // The normalized term chooses the header file, through FileNameHelper.getFileName, and is
        // also the prefix each line is matched against, so the file and the match always use the
        // same form of the word.
        String sTerm = SearchTermHelper.SearchTerm(word);

        String filePath = FileNameHelper.getHeaderFilePath(fromLang.getCode(), targetLang.getCode(), FileNameHelper.getFileName(sTerm, fromLang.getCode()));

        ArrayList<WordHeader> similars = new ArrayList<>();

        try {

            InputStream inputStr = getFile(context, filePath);

            // A missing header file gives null, while an existing file with no matching lines
            // gives an empty list, so callers can tell the two apart.
            if (inputStr == null)
                similars = null;
            else {
                InputStreamReader inputStrReader = new InputStreamReader(inputStr);
                BufferedReader buffReader = new BufferedReader(inputStrReader);
                String line;
                while ((line = buffReader.readLine()) != null) {

                    // This is a plain prefix match with no separator, so a short term collects
                    // every header line whose first field begins with it, not only the exact word.
                    if (line.startsWith(sTerm))
                        similars.add(new WordHeader(line, fromLang, targetLang));
                }
                buffReader.close();
                inputStrReader.close();
                inputStr.close();
            }
        } catch (Exception e) {
            // Any read error, or an exception from the WordHeader constructor, discards the lines
            // collected so far and returns null.
            similars = null;
        }
        return similars;
    }

    /***
     * Aranan kelimeyi içeren WordHeader (kelime başlığını)  döndürür.
     *
     * @param context     Bağlam
     * @param word        Aranan Terim
     * @param fromLang    Kaynak Dil
     * @param targetLang Hedef Dil
     * @return WordHeader
     */
    public static WordHeader getWordHeader(Context context, String word, Language fromLang, Language targetLang) {
        WordHeader whead = null;

        if (word != null && !word.isEmpty()) {

            // Unlike getSimilars, a null or empty word returns null before any file is opened.
            String sTerm = SearchTermHelper.SearchTerm(word),
                    filePath = FileNameHelper.getHeaderFilePath(fromLang.getCode(), targetLang.getCode(), FileNameHelper.getFileName(sTerm, fromLang.getCode()));

            // Appending "|" makes the prefix cover the whole first field: for term "cat", a line
            // "cat|..." matches but "catalog|..." does not.
            sTerm += "|";

            // Lowercased with the source language's culture, so the comparison below ignores case
            // by that language's rules.
            word = word.toLowerCase(fromLang.getCulture());

            try {

                InputStream inputStr = getFile(context, filePath);
                if (inputStr != null) {
                    InputStreamReader inputStrReader = new InputStreamReader(inputStr);
                    BufferedReader buffReader = new BufferedReader(inputStrReader);
                    String line;
                    while ((line = buffReader.readLine()) != null) {

                        if (line.startsWith(sTerm)) {

                            // Several lines can share the same normalized first field, so the
                            // second field must equal the requested word ignoring case; the first
                            // such line wins and the scan stops.
                            if (SplitHelper.split(line, '|')[1].toLowerCase(fromLang.getCulture()).equals(word)
                            ) {
                                whead = new WordHeader(line, fromLang, targetLang);
                                break;
                            }

                        }
                    }
                    buffReader.close();
                    inputStrReader.close();
                    inputStr.close();
                }
            } catch (Exception e) {
                whead = null;
            }
        }
        return whead;
    }

    /***
     * Aranan kelimeyi içeren WordHeaders (kelime başlıklarını/listesini) döndürür
     *
     * @param context     Bağlam
     * @param word        Aranan Terim
     * @param fromLang    Kaynak Dil
     */
    public static ArrayList<WordHeader> getWordHeaders(Context context, String word, Language fromLang, Language targetLang) {
        // Stays null for a null or empty word; otherwise a missing file also gives null, and a
        // file with no matches gives an empty list.
        ArrayList<WordHeader> headers = null;

        if (word != null && !word.isEmpty()) {

            String sTerm = SearchTermHelper.SearchTerm(word),
                    filePath = FileNameHelper.getHeaderFilePath(fromLang.getCode(), targetLang.getCode(), FileNameHelper.getFileName(sTerm, fromLang.getCode()));

            headers = new ArrayList<>();

            try {

                InputStream inputStr = getFile(context, filePath);
                if (inputStr == null)
                    headers = null;
                else {
                    InputStreamReader inputStrReader = new InputStreamReader(inputStr);
                    BufferedReader buffReader = new BufferedReader(inputStrReader);
                    String line;
                    while ((line = buffReader.readLine()) != null) {

                        // No "|" is appended here, so matching works as in getSimilars: every line
                        // whose first field starts with the normalized term is returned.
                        if (line.startsWith(sTerm)) {

                            headers.add(new WordHeader(line, fromLang, targetLang));
                        }
                    }

                    buffReader.close();
                    inputStrReader.close();
                    inputStr.close();
                }
            } catch (Exception e) {
                headers = null;
            }
        }
        return headers;
    }

    /***
     * Temsil edilen kelimenin içeriğini işleyip, sonuç döndürür (Eğer bulunamaz ise içerik nesnesine NULL döner)
     *
     * @param context     Bağlam
     * @param word        Aranan Terim
     * @param fromLang    Kaynak Dil
     * @param targetLang Hedef Dil
     * @return WordContent
     */
    public static WordContent getWordContent(Context context, String word, Language fromLang, Language targetLang) {
        // Scans two files: the header file to resolve the word, then the content file. An unknown
        // word yields a null header, which the other overload turns into null.
        return getWordContent(context, getWordHeader(context, word, fromLang, targetLang));
    }

    /***
     * Temsil edilen kelimenin başlığını işleyip, sonuç döndürür (Eğer bulunamaz ise içerik nesnesine NULL döner)
     *
     * @param context  Bağlam
     * @param wh       Kelime Başlığı (Header)
     * @return WordContent
     */
    public static WordContent getWordContent(Context context, WordHeader wh) {
        if (wh == null)
            return null;

        // The content file is named from the header's own language pair and file name. Each
        // content line starts with the word ID and '#', followed by JSON.
        String filePath = FileNameHelper.getContentFilePath(wh.getFromLanguage().getCode(), wh.getToLanguage().getCode(), wh.getFileName()),
                search = wh.getWordID() + "#";

        WordContent wrds = null;
        try {
            InputStream inputStr = getFile(context, filePath);

            if (inputStr == null)
                wrds = null;

            else {
                InputStreamReader inputStrReader = new InputStreamReader(inputStr);
                BufferedReader buffReader = new BufferedReader(inputStrReader);
                String line;
                while ((line = buffReader.readLine()) != null) {

                    // The '#' ends the ID, so for ID 42 the search "42#" cannot match a line that
                    // starts "420#".
                    if (line.startsWith(search)) {
                        // The scan stops at the first line with this ID even if deserialization
                        // returns null, so later lines are never tried. The header is attached
                        // only to a successfully built object.
                        wrds = JsonHelper.deserializeContent(line.substring(search.length()));
                        if (wrds != null)
                            wrds.setHeader(wh);
                        break;
                    }
                }
                buffReader.close();
                inputStrReader.close();
                inputStr.close();
            }
        } catch (Exception e) {
            wrds = null;
        }

        return wrds;
    }

    /***
     * Temsil edilen kelimenin, belirli bir kelime grubundaki (word type) eş anlamlılarını döndürür.
     *
     * @param context    Bağlam
     * @param wordType   Kelime Grubu (Örn: plural, noun, verb, participle)
     * @param word       Aranan Terim
     * @param sourceLang Kaynak Dil
     * @param targetLang Hedef Dil
     * @return String[] (null ise eş anlamlısı bulunamadı demektir)
     */
    public static String[] getSynonymous(Context context, String wordType, String word, Language sourceLang, Language targetLang) {
        String[] syns = null;

        Meaning[] means;
        WordContent wc = getWordContent(context, getWordHeader(context, word, sourceLang, targetLang));

        // An unknown word and a word with no content both give null, the same result as finding no
        // meaning group of the requested type.
        if (wc == null)
            return syns;

        means = wc.getMeanings();

        // İlk eşleşen kelime grubunun kelimeleri alınır
        for (int i = 0; i < means.length; i++) {

            // The type is compared exactly, case included, and only the first meaning group with
            // that type contributes its words.
            if (means[i].getWordType().equals(wordType)) {
                syns = getStrings(means[i].getWords());
                break;
            }
        }
        return syns;
    }

    /**
     * Flips a coin to choose the direction between the first two language codes; the array needs
     * at least two entries, and any further entries are ignored.
     */
    private static RandomWord getRandomWord(Context context, String[] languages) {
        if (_rnd.nextInt(2) == 0)
            return getRandomWord(context, new Language(languages[0]), new Language(languages[1]));
        else
            return getRandomWord(context, new Language(languages[1]), new Language(languages[0]));
    }

    public static String[] getRandomWordAsString(Context context, String[] languages){
        RandomWord rwd = getRandomWord(context, languages);

        // null means no word could be found in the chosen direction.
        return rwd == null ? null : rwd.getAsList();
    }

    /***
     * Belirtilen kaynak dilden (word) hedef dile ait (targetLang) bir anlam olup olmadığını kontrol eden fonksiyon.
     *
     * @param context      Bağlam
     * @param word         Aranan terim
     * @param fromLang     Kaynak dili
     * @param targetLang   Hedef dili
     * @return Bulunamış mı?
     */
    public static boolean IsThereThisWord(Context context, String word, Language fromLang, Language targetLang) {
        // Only the header file is checked; a word with a header line but no content line still
        // counts as present.
        return getWordHeader(context, word, fromLang, targetLang) != null;
    }


    /***
     * Belirtilen dil ve kimlik numarasına göre "sample sentence" döndürür
     *
     * @param context      Bağlam
     * @param langCode     Dil Kodu
     * @param id           Cümle Kimliği (ID)
     * @return SampleSentence
     */
    public static SampleSentence getSentence(Context context, String langCode, int id) {
        SampleSentence sentence = null;

        // The '#' keeps the ID from matching longer IDs: 7 becomes "7#", which does not match a
        // line starting "70#".
        String search = id + "#";
        try {
            // The sample file is chosen from both the language code and the ID, so sentences may
            // be split across several files.
            InputStream inputStr = getFile(context, FileNameHelper.getSampleFilePath(langCode, id));
            if (inputStr == null) {
                sentence=null;
            } else {
                InputStreamReader inputStrReader = new InputStreamReader(inputStr);
                BufferedReader buffReader = new BufferedReader(inputStrReader);
                String line;
                while ((line = buffReader.readLine()) != null) {

                    if (line.startsWith(search)) {
                        sentence =new SampleSentence(line);
                        break;
                    }
                }
                buffReader.close();
                inputStrReader.close();
                inputStr.close();
            }
        } catch (Exception e) {
            sentence=null;
        }
        return sentence;
    }

    /***
     * Belirtilen dilin (langCode) dosyasından rastgele bir örnek cümle döndürür
     *
     * @param context          Bağlam
     * @param langCode         Dil Kodu
     * @return SampleSentence
     */
    public static SampleSentence getRandomSentence(Context context, String langCode) {

        SampleSentence sampleSent=null;
        String line;
        // The index file "Database/se<code>.mer" holds lines of comma-separated integer IDs; one
        // line is picked at random, then one ID is picked uniformly from that line.
        if ((line = getRandomSentenceLine(context, langCode)) != null) {

            String[] words = SplitHelper.split(line, ',');

            String randomId = words[_rnd.nextInt(words.length)];

            // A non-numeric entry throws NumberFormatException, which is not caught here and
            // propagates to the caller.
            int id = Integer.parseInt(randomId);
            sampleSent = getSentence(context, langCode, id);
        }
        return sampleSent;
    }

    /***
     * Belirtilen sayı kadar rastgele örnek cümleleri döndürür
     *
     * @param context      Bağlam
     * @param langCode     Dil Kodu
     * @param count        Adet
     * @return ArrayList<SampleSentence>
     */
    public static ArrayList<SampleSentence > getRandomSentences(Context context, String langCode, int count) {
        ArrayList<SampleSentence> sentences;
        try {
            ArrayList<Integer> ids = new ArrayList<>();
            String line;
            // Keeps drawing random index lines until count distinct IDs are gathered; a count of
            // zero or less skips the loop and returns an empty list, and a missing index file
            // returns null.
            while (ids.size() < count) {
                if ((line = getRandomSentenceLine(context, langCode)) != null) {

                    String[] words = SplitHelper.split(line, ',');
                    int id;
                    // Daha önce eklenmiş bir ID gelirse yeni satır alınır
                    for (int i = 0; i < words.length; i++) {
                        id = Integer.parseInt(words[i]);
                        if (ids.contains(id)) {
                            break;
                        } else {
                            ids.add(id);
                        }
                        if (ids.size() >= count)
                            break;
                    }
                } else
                    return null;
            }

            sentences = new ArrayList<>();
            for (int i = 0; i < ids.size(); i++) {
                // getSentence can return null, so the list always has one entry per ID but may
                // hold null entries.
                sentences.add(getSentence(context, langCode, ids.get(i)));

            }
        } catch (Exception e) {
            sentences = null;
        }
        return sentences;
    }

    private static String getRandomSentenceLine(Context context, String langCode) {
        String line;

        try {
            InputStream inputStr = getFile(context, "Database/se" + langCode + ".mer");

            if (inputStr == null)
                line = null;

            else {
                InputStreamReader inputStrReader = new InputStreamReader(inputStr);
                BufferedReader buffReader = new BufferedReader(inputStrReader);

                // Chooses a zero-based line number from 0 to 98. For example, 2 becomes -1 after
                // the third line is read, so that line is returned. If the file has fewer lines,
                // the loop runs to the end and returns null.
                int lineCount = _rnd.nextInt(99);
                while ((line = buffReader.readLine()) != null) {
                    lineCount--;

                    if (lineCount < 0)
                        break;
                }
                buffReader.close();
                inputStrReader.close();
                inputStr.close();
            }
        } catch (Exception e) {
            line = null;
        }
        return line;
    }

    /***
     * Belirtilen dil kodu için örnek cümle dosyasının bulunup bulunmadığını döndürür.
     *
     * @param context      Bağlam
     * @param langCode     Dil Kodu
     * @return Cümleler var mı?
     */
    public static boolean hasSentences(Context context, String langCode) {
        // Goes through getFile, so a language without a sentence file also makes getFile write its
        // error log before false is returned.
        InputStream inputStr = getFile(context, "Database/se" + langCode + ".mer");
        if (inputStr == null)
            return false;
        else {
            // The stream was opened only for the check.
            try {
                inputStr.close();
            } catch (IOException ignored) {
            }
            return true;
        }
    }

    public static QuestionItem getRandomQuestion(Context context, Language fromLang, Language targetLang) {

        // The question word comes from the source-to-target headers, and its expected meaning is
        // the first word of the first meaning group.
        RandomWord rndWord = getRandomWord(context, fromLang, targetLang);
        QuestionItem rndQuestion;
        if (rndWord == null) {
            rndQuestion = null;
        } else {
            // The languages are passed in reverse, so the options come from the target-to-source
            // headers, whose second fields are words in the target language, the same language as
            // the meaning.
            String[] answers = getAnswers(context, targetLang, fromLang);
            rndQuestion = new QuestionItem(rndWord.getWord(), rndWord.getMeaning(), answers);
        }
        return rndQuestion;
    }

    private static RandomWord getRandomWord(Context context, Language fromLang, Language targetLang) {

        String folder = FileNameHelper.getHeadersFolder(fromLang.getCode(), targetLang.getCode());
        String fname = FileNameHelper.getRandomFileName();
        _rnd.setSeed(System.nanoTime());
        // Chooses a skip count from 0 to 3999; values below 500 become (rnd + 100) * 2, so 0
        // becomes 200, 50 becomes 300 and 499 becomes 1198. The skip is therefore never below 200
        // lines.
        int rnd = _rnd.nextInt(4000);
        rnd = rnd < 500 ? (rnd + 100) * 2 : rnd;
        RandomWord rndWord = null;
        // Each pass reads one header file and then moves to the next name. The skip count keeps
        // counting down across files, so once it is used up, the first header that has content is
        // chosen.
        while (rndWord == null) {
            String line;
            try {
                InputStream inputStr = getFile(context, folder + fname);
                // Missing file names are skipped by advancing to the next name until an asset
                // opens.
                while (inputStr == null) {
                    fname = FileNameHelper.getNextFileName(fname);
                    inputStr = getFile(context, folder + fname);
                }
                InputStreamReader inputStrReader = new InputStreamReader(inputStr);
                BufferedReader buffReader = new BufferedReader(inputStrReader);
                while ((line = buffReader.readLine()) != null) {
                    rnd--;
                    if (rnd < 0) {
                        WordHeader wordHead = new WordHeader(line, fromLang, targetLang);

                        WordContent content = getWordContent(context, wordHead);
                        if (content != null) {
                            // The answer is the first word of the first meaning group; content
                            // with no meanings or no words throws, and the catch below turns that
                            // into null.
                            rndWord = new RandomWord(wordHead.getWord(), content.getMeanings()[0].getWords()[0].getWord());
                            break;
                        }
                    }
                }
                buffReader.close();
                inputStrReader.close();
                inputStr.close();
            } catch (Exception e) {
                // Any failure, including a read error partway through, ends the whole search with
                // null instead of trying another file.
                return null;
            }

            fname = FileNameHelper.getNextFileName(fname);
        }
        return rndWord;
    }
    public static WordContent getRandomWordContent(Context context){


        _rnd.setSeed(System.nanoTime());
        // Chooses a skip count from 0 to 1749 lines in "Database/trai.mer"; from that line on,
        // each line is tried until one resolves to content.
        int rnd = _rnd.nextInt(1750);
        WordContent wrds = null;

        try {

            InputStream inputStr = getFile(context, "Database/trai.mer");
            if (inputStr == null) {
                return null;
            } else {

                InputStreamReader inputStrReader = new InputStreamReader(inputStr);
                BufferedReader buffReader = new BufferedReader(inputStrReader);

                String line;
                while ((line = buffReader.readLine()) != null) {

                    rnd--;
                    if (rnd >= 0)
                        continue;

                    // Each line holds two "code=word" pairs separated by '|'; for example
                    // "a=x|b=y" gives language a with word x and language b with word y.
                    String[] words = SplitHelper.split(line, '|'),
                            word1 = SplitHelper.split(words[0], '='),
                            word2 = SplitHelper.split(words[1], '=');
                    WordHeader whead;

                    Language fromLang, targetLang;
                    String word;
                    //Çift yönü için rastlantısal bağlantı ve düzen
                    if (_rnd.nextInt(2) == 0) {
                        fromLang = new Language(word1[0]);
                        targetLang =new Language(word2[0]);
                        word = word1[1];
                    } else {

                        fromLang = new Language(word2[0]);
                        targetLang =new Language(word1[0]);
                        word = word2[1];
                    }

                    // An unresolved word gives a null header, getWordContent returns null, and the
                    // loop goes on to the next line.
                    whead = getWordHeader(context, word, fromLang, targetLang);
                    wrds = getWordContent(context, whead);

                    if (wrds != null)
                        break;

                }
                buffReader.close();
                inputStrReader.close();
                inputStr.close();

            }
        } catch (Exception e) {
            // This is the only method besides getFile that logs its failure; the others return
            // null silently.
            Log.e("DatabaseHelper", "getRandomWordContent: ",e );

            wrds = null;
        }

        return wrds;
    }

    /**
     * Without an item, a fully random word is used; with one, a coin flip picks one of the item's
     * two directions, and a lookup miss falls back to a fully random word.
     */
    public static WordContent getRandomWordContent(Context context, TrainingItem trainingItem) {
        WordContent wrds;
        if (trainingItem == null) {
            wrds = getRandomWordContent(context);
        } else {
            if (_rnd.nextInt(2) == 0) {
                Language fromLang = new Language(trainingItem.getLangCode1());
                Language targetLang = new Language(trainingItem.getLangCode2());
                wrds = getWordContent(context, trainingItem.getWord1(), fromLang, targetLang);
            } else {

                Language fromLang = new Language(trainingItem.getLangCode2());
                Language targetLang = new Language(trainingItem.getLangCode1());
                wrds = getWordContent(context, trainingItem.getWord2(), fromLang, targetLang);
            }
            if (wrds == null)
                wrds = DatabaseHelper.getRandomWordContent(context);
        }
        return wrds;
    }

    private static String[] getAnswers(Context context, Language fromLangCode, Language targetLangCode) {
        // Collects exactly four distinct option strings, taking at most one candidate per file
        // pass and moving through header files in name order from a random start.
        String fname = FileNameHelper.getRandomFileName();
        String folder = FileNameHelper.getHeadersFolder(fromLangCode.getCode(), targetLangCode.getCode());

        String line;
        ArrayList<String> optList = new ArrayList<>(4);
        // The line offset is drawn once, and drawn again at the top of a pass only after a
        // previous pass has used it up.
        int randomLine = _rnd.nextInt() % 2500;

        while (optList.size() < 4) {

            if (randomLine <= 0)
                randomLine = _rnd.nextInt() % 2500;

            try {

                InputStream inputStr = getFile(context, folder + fname);
                while (inputStr == null) {
                    fname = FileNameHelper.getNextFileName(fname);
                    inputStr = getFile(context, folder + fname);
                }
                InputStreamReader inputStrReader = new InputStreamReader(inputStr);
                BufferedReader buffReader = new BufferedReader(inputStrReader);
                while ((line = buffReader.readLine()) != null) {
                    randomLine--;
                    // Once the offset is used up, the first non-empty line supplies the candidate;
                    // a duplicate or a word of 20 or more characters is rejected, but the pass
                    // still ends, so a pass adds at most one option.
                    if (randomLine < 0) {
                        if (line.isEmpty())
                            continue;
                        String[] words = SplitHelper.split(line, '|');

                        // Reading words[1] needs at least two fields; a line with fewer throws,
                        // and the catch returns null for the whole call.
                        if (!(optList.contains(words[1])) && words[1].length() < 20)
                            optList.add(words[1]);
                        break;
                    }
                }
                buffReader.close();
                inputStrReader.close();
                inputStr.close();

            } catch (Exception e) {
                return null;
            }
            fname = FileNameHelper.getNextFileName(fname);
        }
        // The array always has exactly four elements when the loop finishes.
        return optList.toArray(new String[optList.size()]);
    }

    public static ArrayList<String> getPhrasalVerbs(Context context) {
        ArrayList<String> lines = new ArrayList<>();

        try {
            // Every non-empty line is returned as raw text; a missing file or a read error gives
            // null.
            InputStream inputStr = getFile(context, "Database/phve.mer");
            if (inputStr == null)
                lines = null;
            else {
                InputStreamReader inputStrReader = new InputStreamReader(inputStr);
                BufferedReader buffReader = new BufferedReader(inputStrReader);
                String line;
                while ((line = buffReader.readLine()) != null) {
                    if (!line.isEmpty())
                        lines.add(line);

                }
                buffReader.close();
                inputStrReader.close();
                inputStr.close();

            }
        } catch (Exception e) {
            lines = null;
        }
        return lines;
    }

    public static ArrayList<Phrase> getPhrases(Context context, String langCode) {

        ArrayList<Phrase> phrasesList = new ArrayList<>();

        try {
            // Each non-empty line of the per-language file "Database/ph<code>.mer" is parsed by
            // the Phrase constructor; a parse exception discards the whole list and returns null.
            InputStream inputStr = getFile(context, "Database/ph" + langCode + ".mer");
            if (inputStr == null)
                phrasesList = null;
            else {
                InputStreamReader inputStrReader = new InputStreamReader(inputStr);
                BufferedReader buffReader = new BufferedReader(inputStrReader);
                String line;
                while ((line = buffReader.readLine()) != null) {
                    if (!line.isEmpty())
                        phrasesList.add(new Phrase(line));
                }
                buffReader.close();
                inputStrReader.close();
                inputStr.close();

            }
        } catch (Exception e) {
            phrasesList = null;
        }

        return phrasesList;
    }

    public static Phrase getRandomPhrase(Context context, String[] languages) {
        _rnd.setSeed(System.nanoTime());
        // Picks one of the first two language codes at random, loads every non-empty line of that
        // language's phrase file, then chooses one line uniformly.
        String lang = languages[_rnd.nextInt(2)];

        ArrayList<String> phraseLines = new ArrayList<>();
        try {
            InputStream inputStr = getFile(context, "Database/ph" + lang + ".mer");
            if (inputStr == null)
                return null;

            InputStreamReader inputStrReader = new InputStreamReader(inputStr);
            BufferedReader buffReader = new BufferedReader(inputStrReader);
            String line;
            while ((line = buffReader.readLine()) != null) {
                if (!line.isEmpty())
                    phraseLines.add(line);
            }

            buffReader.close();
            inputStrReader.close();
            inputStr.close();

        } catch (Exception e) {
            return null;
        }

        // Runs outside the try, so an exception here, including one from an empty file, reaches
        // the caller instead of becoming null.
        return new Phrase(phraseLines.get(_rnd.nextInt(phraseLines.size())));

    }

    public static WordContent getPhraseAsContent(Context context, String line, Language fromLang, Language toLang) {

        WordContent wrds = null;
        // With "|" appended, the given text must equal the phrase line's first field, not merely
        // be a prefix of it.
        line += "|";
        try {

            InputStream inputStr = getFile(context, "Database/ph" + fromLang.getCode() + ".mer");
            if (inputStr == null) {
                return null;
            } else {
                InputStreamReader inputStrReader = new InputStreamReader(inputStr);
                BufferedReader buffReader = new BufferedReader(inputStrReader);
                String phraseLine;
                while ((phraseLine = buffReader.readLine()) != null) {

                    if (phraseLine.startsWith(line)) {
                        // A phrase line has the phrase text, then '|', then its translations
                        // separated by '&'. The content is built directly with a header from the
                        // phrase text and a single meaning group of type "phrase".
                        String[] wordDats = SplitHelper.split(phraseLine, '|');
                        wrds = new WordContent();
                        try {
                            wrds.setHeader(WordHeader.getFromPhrase(wordDats[0], fromLang, toLang));
                            Meaning meaning0 = new Meaning();
                            meaning0.setWordType("phrase");
                            String[] wList = SplitHelper.split(wordDats[1], '&');
                            meaning0.setWords(getWordDatas(wList));
                            wrds.setMeanings(new Meaning[]{meaning0});

                        } catch (Exception e) {
                            // A malformed matching line, for example one with no translation
                            // field, makes the whole method return null.
                            return null;
                        }
                        break;
                    }

                }
                buffReader.close();
                inputStrReader.close();
                inputStr.close();

            }

        } catch (Exception e) {
            wrds = null;
        }

        return wrds;
    }

    public static String[] getRandomPhraseAsString(Context context, String[] languages) {
        Phrase phrase = getRandomPhrase(context, languages);

        return phrase == null ? null : Phrase.getAsStringList(phrase);
    }

    public static ArrayList<IrregularVerb> getIrregularVerbs(Context context) {

        ArrayList<IrregularVerb> irregVerbs = new ArrayList<>();

        try {
            InputStream inputStr = getFile(context, "Database/irre.mer");
            if (inputStr == null)
                irregVerbs = null;
            else {
                InputStreamReader inputStrReader = new InputStreamReader(inputStr);
                BufferedReader buffReader = new BufferedReader(inputStrReader);
                String line;
                while ((line = buffReader.readLine()) != null) {
                    // Each non-empty line is split on '|' and its fields are handed to the
                    // IrregularVerb constructor.
                    if (!line.isEmpty())
                        irregVerbs.add(new IrregularVerb(SplitHelper.split(line, '|')));
                }
                buffReader.close();
                inputStrReader.close();
                inputStr.close();

            }
        } catch (Exception e) {
            irregVerbs = null;
        }
        return irregVerbs;
    }

    private static WordData[] getWordDatas(String[] wordsArr) {
        WordData[] wordList = new WordData[wordsArr.length];
        for (int i = 0; i < wordList.length; i++) {
            // Each translation is trimmed of the spaces around '&' and given a weight of 0.0F,
            // since phrase lines carry no weights.
            wordList[i] = new WordData(wordsArr[i].trim(), 0.0F);
        }
        return wordList;
    }

    public static String[] getStrings(WordData[] wordList) {
        String[] wordListStr = new String[wordList.length];
        for (int i = 0; i < wordListStr.length; i++) {
            // Keeps the input order, so index 0 is still the first word of the meaning group.
            wordListStr[i] = wordList[i].getWord();
        }
        return wordListStr;
    }

    /**
     * Paths are relative to the assets root; the caller owns the returned stream and must close
     * it.
     */
    private static InputStream getFile(Context context, String filePath) {
        InputStream inputStr;
        try {
            // A missing asset logs an error and returns null, and callers use null to mean "no
            // data". hasSentences therefore logs whenever a language has no sentence file.
            inputStr = context.getAssets().open(filePath);

        } catch (Exception ex) {
            Log.e("DatabaseHelper", "getFile: ", ex);
            inputStr = null;
        }
        return inputStr;
    }


}
