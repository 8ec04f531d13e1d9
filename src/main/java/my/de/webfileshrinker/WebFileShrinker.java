/*
 * Shrinks HTML, ASP, PHP, JavaScript, VBScript and CSS files by removing comments and redundant
 * whitespace, optionally also quotes and letter case. The constructor reads options and source
 * names, expands project files and wildcards into a queue, and processes the queue in order. Each
 * file is read line by line into a character state machine (HTML text, tag, comment, script code,
 * quoted string, embedded block) whose state sits mostly in static fields. Output collects in
 * memory and is written only if the file raised no new error or warning. File names found in
 * attributes, script src assignments and include directives are queued or listed in the reference
 * report.
 */
package my.de.webfileshrinker;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.Writer;
import java.lang.reflect.Method;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * All parsing state is shared between the methods through fields, most of them static, so only one
 * file can be processed at a time; the constructor runs the whole job, including the final report.
 */
public class WebFileShrinker {

  private static String version = "1.4.7";

  /**
   * Option flags, set only by the constructor's command-line switches; each starts off except
   * boolTrySetLastModified, which minimizeFile clears after the first failure to copy a file time.
   */
  private static boolean boolRemoveQuotes = false;
  /**
   * Case rewriting of tag words left of '=': lower wins over the others, upper comes next, and
   * toggle alone alternates lower and upper letter by letter.
   */
  private static boolean boolToggleCapitals = false;
  private static boolean boolLowerCapitals = false;
  private static boolean boolUpperCapitals = false;
  private static boolean boolRemoveStrLF = false;
  private static boolean boolAutoAddFiles = false;
  private static boolean boolOptimizeScriptString = false;
  private static boolean boolOptimizeParamScripts = false;
  /**
   * When set, a pending space outside <pre> is written as a line feed instead.
   */
  private static boolean boolUseLFInsteadOfSpace = false;
  private static boolean boolLeaveAllLF = false;
  private static boolean boolLeaveScriptLF = false;
  /**
   * When set, a source whose target already exists with the same modification time is not parsed
   * again and is counted as skipped.
   */
  private static boolean boolSkipUnchanged = false;
  private static boolean boolNoRefReport = false;
  private static boolean boolHideSkipped = false;
  private static boolean boolTrySetLastModified = true;
  /**
   * Appended to the source and target directory options so they can be prefixed directly to
   * relative names.
   */
  private static String pathSeparator = File.separator; // "/" or "\\"
  private static boolean boolIgnoreAbsolutePaths = false;
  /**
   * reportPrint and reportPrintLn mirror their text to logFile while this is true.
   */
  private static boolean boolIsLogFile = false;
  private static PrintWriter logFile;

  /**
   * While true, source-type references found inside processed files are listed as references
   * instead of being queued; processProjectSrcLine sets it to the inverse of boolAutoAddFiles
   * after each entry.
   */
  private static boolean boolPreventMoreFiles = false;
  /**
   * In-memory writer for the current file's output, or null when the file is skipped as unchanged;
   * the text is copied to disk only after all checks pass.
   */
  private static Writer outFile;
  /**
   * Count of '<' opened without a closing '>'; 0 means outside any tag, and a value above 1 has
   * already raised a warning.
   */
  private int nTag;
  /**
   * Number of words seen in the current tag; the value 1 marks the tag name.
   */
  private int nTagEntryNr;
  /**
   * One of the SCRIPTSTATE constants; see the ordering rule noted there.
   */
  private int scriptState;
  /**
   * Lower-cased name of the last tag, such as "script" or "/td".
   */
  private static String strTag;
  private static String strTemp;
  /**
   * The word being collected, or the text of an HTML comment held back until its end decides
   * whether it is kept.
   */
  private StringBuffer strbufTemp;
  private static boolean boolSpacePlaced;  // was a space (or line-feed) already placed
  /**
   * boolIgnoreSpace suppresses space requests after characters that need no space; a pending
   * request is written by processSpaceRequest only when boolRequestSpace and
   * boolRequestSpacePlaced are both set.
   */
  private static boolean boolIgnoreSpace;
  private static boolean boolRequestSpace;
  private static boolean boolRequestSpacePlaced;
  /**
   * Separator handling inside tags: boolRequestTagSpace means a space is due before the next tag
   * word, and boolIgnoreTagSpace collapses a run of spaces into one request.
   */
  private static boolean boolIgnoreTagSpace;
  private static boolean boolRequestTagSpace;
  /**
   * True when the last text written ended in a line feed; writeStr uses it to drop doubled line
   * feeds.
   */
  private static boolean boolLFPlaced;
  /**
   * True inside a tag after '=', so the words that follow are values, not attribute names.
   */
  private static boolean boolTagValue;
  private static boolean boolIsProperty;  // the last special char was a '.'
  private static boolean boolScriptFile; // source is a script or style file (e.g. *.js, *.css)
  private static boolean boolScriptDone; // script file is finished (e.g. "-->" of "//-->" found)
  /**
   * Line counter of the current file, used for progress, messages and the VBScript If tracking.
   */
  private static int nSrcLineNr;
  private static int nSrcTotalLineNum;
  private static long nSrcFileSize;
  private static long nDestFileSize;
  private static long nSrcTotalSize = 0; // of all source files
  private static long nDestTotalSize = 0; // of all destination files
  /**
   * Depth of '{' in script code; reaching 0 again after '}' adds a line feed to the output.
   */
  private static int nBracesCount;
  private static int nBracketCount; // open round brackets
  /**
   * Delimiter of the open quoted literal or regular expression, 0 when none; nStrLocationLineTbl
   * keeps the lines where the last five delimiters were opened, for the end-of-file warning.
   */
  private static char chStr; // delimiter of the string we are inside (0 if none)
  private static int[] nStrLocationLineTbl; // location of opened strings (beginners)
  private static int nStrLocationLinePos;
  /**
   * Text of the current literal including its delimiters, collected across lines until it closes;
   * srcStrWritten makes flushTempString write each character only once.
   */
  private static String strSrcStr;
  private static int srcStrWritten; // chars of strSrcStr already written
  private static String strCurFile; // name and path of the current file
  private static String strCurPath; // path of current file
  private static String strParam;  // param name
  /**
   * srcRefList holds reported references, sourceFiles the processing queue; nSourceFileNr is the
   * next queue index and only grows, so entries added during processing are handled later in the
   * same run.
   */
  private static Vector srcRefList = new Vector(); // list of embedded file-name references
  private static Vector sourceFiles = new Vector(); // list of source files to process
  private static int nSrcRefNum = 0; // number of references
  private static int nSourceFileNr = 0; // pos in list
  private static int nSourceFileNum = 0; // number of source files
  private static int skippedNum = 0;
  private static int processedNum = 0;
  private static int errorNum = 0;
  private static int warningNum = 0;
  /**
   * Stack of identifiers that preceded an open '(' in script code, pushed and popped with the
   * brackets.
   */
  private static Vector inFuncList = new Vector(); // names of the functions we are inside
  private static String strLastInFunc; // function name inside which we now are
  /**
   * Used to tell a regular expression from a division: a '/' right after '(', '=' or ',' opens a
   * regular expression.
   */
  private static char chLastNoneSpaceChar; // last non space (white space) char
  private static String strIdentifier;  // last identifier
  private static String strLastProperty; // last property (strIdentifier which was preceded by a '.')
  /**
   * After '=' at bracket depth 0, nEvalEntryNum is 0; the first closed string sets it to 1 and
   * stores its content in strEvaluated, and any further string or word sets -1, so 1 at ';' means
   * exactly one string was assigned.
   */
  private static String strEvaluated;  // content of last evaluated item (used for analysis of script tags)
  private static String strWaitForEnd;  // end token of the embedded block (e.g. "%>")
  private static boolean boolWaitForComment;  // embedded block is a comment and is not written
  private static int nEvalEntryNum; // if this is 1 then only one item is inside "strEvaluated"
  /**
   * Set in the constructor from the banner text; processHtmlSrcStr compares it with a fixed value
   * before handling special characters.
   */
  private static int headerHash;
  /**
   * Credits are appended to HTML output only when this is false.
   */
  private static boolean boolNoCredits = true;

  /**
   * Output root; each target path is this plus the source path relative to sourceDirectory.
   */
  private static String targetDirectory = "release"+pathSeparator;
  private static String sourceDirectory = "";
  /**
   * Raw text of the line being processed, printed with every error that shows a line number.
   */
  private static String lastSourceLine = "";
  /**
   * Per-file context holding the current context type (the space rules for HTML, script, style or
   * CSS) and the <pre> depth; snapshots of it go on the scriptStates stack.
   */
  private FileContext fileContext;

  // scriptState - constant
  private static final int SCRIPTSTATE_NONE = 0;
  /**
   * The order of these values matters: '<' and '>' act as tag delimiters only while scriptState is
   * at most SCRIPTSTATE_TAG, and special characters are analysed only from SCRIPTSTATE_COMMENT
   * upwards.
   */
  private static final int SCRIPTSTATE_TAG = 1;
  private static final int SCRIPTSTATE_COMMENT = 2;
  private static final int SCRIPTSTATE_CODE_COMMENT = 3;
  private static final int SCRIPTSTATE_CODE = 10;

  /**
   * Stack of Object[] snapshots of the parse state, used so each branch of a VBScript If or Select
   * Case starts from the same HTML state.
   */
  private static Vector scriptStates = new Vector();
  /**
   * aspProcessingIf is the line of a "then" whose statement line is still being read, -1
   * otherwise; aspProcessingLastIf is the line of a single-line If whose saved state must be
   * dropped once a later line starts; aspProcessingStr is true inside a VBScript double-quoted
   * string.
   */
  private static int aspProcessingIf = -1;
  private static boolean aspProcessingStr = false;
  private static int aspProcessingLastIf = -1;
  private static Vector aspStates = new Vector();

  /**
   * Resets the script analysis state; it runs at the start of each file and again at each <script>
   * tag.
   */
  private static void processHtmlScriptInit() {
    inFuncList.removeAllElements();
    strLastInFunc = "";
    strLastProperty = "";
    boolIsProperty = false;
    nBracesCount = 0;
    nBracketCount = 0;
    strEvaluated = "";
    nEvalEntryNum = 0;
    strWaitForEnd = null;
    boolWaitForComment = false;
  }

  /**
   * Resets all per-file parse state; boolScriptFile must be set before the call, because script
   * and CSS files start directly in code state with leading spaces ignored.
   */
  private void processHtmlSrcInit() {
    processEmbeddedFileStart();
    nTagEntryNr = 0;
    nTag = 0;
    scriptState = SCRIPTSTATE_NONE;
    strTag = "";
    strTemp = "";
    strbufTemp = new StringBuffer(4096);
    boolIgnoreSpace = false;
    boolRequestSpace = false;
    boolIgnoreTagSpace = false;
    boolRequestTagSpace = false;
    boolRequestSpacePlaced = false;
    // Starting as "space placed" keeps a space from being written at the very start of the output.
    boolSpacePlaced = true;
    boolLFPlaced = false;
    boolTagValue = false;
    nSrcLineNr = 0;
    chStr = 0;
    // Five slots: setStringCharacter drops the oldest entry when all five are used.
    nStrLocationLineTbl = new int[5];
    nStrLocationLinePos = 0;
    strSrcStr = "";
    nSrcFileSize = 0;
    nDestFileSize = 0;
    processHtmlScriptInit();
    boolScriptDone = false;
    if (boolScriptFile) {
      // start parsing with script-state
      scriptState = WebFileShrinker.SCRIPTSTATE_CODE;
      boolIgnoreSpace = true;
      boolRequestSpacePlaced = true;
    }
    strSrcStr = "";
    srcStrWritten = 0;
  }

  // push outer state
  private void pushScriptState() {
    // Stores 16 values in a fixed order; peekScriptState reads them back in the same order, so any
    // field added here must be added there too.
    scriptStates.addElement(new Object[] {
      new FileContext(fileContext),
      new Character(chStr),
      new Integer(nStrLocationLinePos),
      new Boolean(boolIgnoreSpace),
      new Boolean(boolRequestSpace),
      new Boolean(boolRequestSpacePlaced),
      new Boolean(boolSpacePlaced),
      new Boolean(boolIgnoreTagSpace),
      new Boolean(boolRequestTagSpace),
      new Boolean(boolTagValue),
      new Boolean(boolLFPlaced),
      new Integer(nTag),
      new Integer(nTagEntryNr),
      new Integer(scriptState),
      new Character(chLastNoneSpaceChar),
      strTag
    });
  }

  // load last outer state
  private void peekScriptState() {
    // Restores the newest snapshot without removing it, so an "else" or a later "case" can return
    // to the same state more than once; with an empty stack an error is counted, which keeps the
    // file from being written.
    int nScriptStateNum = scriptStates.size();
    if (nScriptStateNum <= 0) {
      reportError("no state in buffer", true);
    } else {
      Object[] saved = (Object[])scriptStates.elementAt(nScriptStateNum-1);
      int i = 0;
      fileContext = new FileContext((FileContext)saved[i++]);
      chStr = ((Character)saved[i++]).charValue();
      nStrLocationLinePos = ((Integer)saved[i++]).intValue();
      boolIgnoreSpace = ((Boolean)saved[i++]).booleanValue();
      boolRequestSpace = ((Boolean)saved[i++]).booleanValue();
      boolRequestSpacePlaced = ((Boolean)saved[i++]).booleanValue();
      boolSpacePlaced = ((Boolean)saved[i++]).booleanValue();
      boolIgnoreTagSpace = ((Boolean)saved[i++]).booleanValue();
      boolRequestTagSpace = ((Boolean)saved[i++]).booleanValue();
      boolTagValue = ((Boolean)saved[i++]).booleanValue();
      boolLFPlaced = ((Boolean)saved[i++]).booleanValue();
      nTag = ((Integer)saved[i++]).intValue();
      nTagEntryNr = ((Integer)saved[i++]).intValue();
      scriptState = ((Integer)saved[i++]).intValue();
      chLastNoneSpaceChar = ((Character)saved[i++]).charValue();
      strTag = (String)saved[i++];

      // Guards against the push and read orders drifting apart in length.
      if (i != saved.length) {
        reportPrintLn("oops");
      }
    }
  }

  // load last outer state and delete it from buffer
  private void popScriptState() {
    peekScriptState();
    if (scriptStates.size() > 0) {
      dropScriptState();
    }
  }

  // just remove last outer state
  private static void dropScriptState() {
    // Removes the newest snapshot without restoring it; an empty stack counts as an error.
    int nScriptStateNum = scriptStates.size();
    if (nScriptStateNum <= 0) {
      reportError("no state in buffer", true);
    } else {
      scriptStates.removeElementAt(nScriptStateNum-1);
    }
  }

  /**
   * Pending spaces are cleared so no separator is inserted in front of the block text; the end
   * token is searched for by processHtmlSrcStr and processTempStrBuf.
   */
  private static void startEmbedded(String end, boolean isCommentary) {
    boolRequestTagSpace = false;
    boolRequestSpace = false;
    boolIgnoreSpace = false;
    strWaitForEnd = end;
    boolWaitForComment = isCommentary;
  }

  private static void endEmbedded() {
    strWaitForEnd = null;
  }

  /**
   * Progress text containing '\r' only overwrites the console line and is not copied to the log.
   */
  private static void reportPrint(String strStr) {
    System.out.print(strStr);
    if (boolIsLogFile && strStr.indexOf('\r') < 0) {
      logFile.print(strStr);
    }
  }

  /**
   * Every call increments errorNum, which minimizeFile compares with its snapshot to decide
   * whether to write the file; padding to 79 columns blanks out the progress line.
   */
  private static void reportError(String err, boolean boolShowLineNr) {
    if (boolShowLineNr) reportPrintLn(sLeft("\rline:"+lastSourceLine, 79));
    reportPrintLn(sLeft(
      "\rerror"
      +(boolShowLineNr? "("+nSrcLineNr+")" : "")
      +": "+err
    , 79));
    errorNum++;
  }

  private static void reportWarning(String err, boolean boolShowLineNr) {
    reportPrintLn(sLeft(
      "\rwarning"
      +(boolShowLineNr? "("+nSrcLineNr+")" : "")
      +": "+err
    , 79));
    warningNum++;
  }

  /**
   * The log gets the trimmed text after its last '\r', so "\rdone: a.htm" is logged as "done:
   * a.htm".
   */
  private static void reportPrintLn(String strStr) {
    String strTemp = strStr.trim();
    int pos = strTemp.lastIndexOf('\r');
    if (pos >= 0) strTemp = strTemp.substring(pos+1);
    System.out.println(strStr);
    if (boolIsLogFile) logFile.println(strTemp);
  }

  // remove blocks between "<!-- Added by HTTrack -->" and "<!-- /Added by HTTrack -->"
  private static boolean isRemoveHTTrackAddition() {
    return true;
  }

  /**
   * All output passes through here: nothing is written once a script file is done, a lone "\n" is
   * dropped at the start of the output or right after another line feed, and nDestFileSize counts
   * characters; write failures are only printed.
   */
  private static void writeStr(String s) {
    if (boolScriptDone) return;
    int len = s.length();
    if (len<=0) return; // no string
    if (s.equals("\n") && (boolLFPlaced || nDestFileSize == 0)) return; // remove LFs at begin or double LFs
    boolLFPlaced = s.charAt(len-1) == '\n';
    // A line feed also counts as a placed space, so no extra space follows it.
    if (boolLFPlaced) boolSpacePlaced = true;
    try {
      outFile.write(s);
      nDestFileSize += len;
    } catch (IOException e) {
      System.err.println(e.toString());
    }
  }

  private static void writeChar(char ch) {
    writeStr(""+ch);
  }

  /**
   * Returns the relative size change with one truncated decimal, e.g. 1000 to 750: 250*1000/1000 =
   * 250, remainder 0, 250/10 = 25, giving "-25.0%"; a source size of 0 gives "-.-%".
   */
  private static String getRatioStr(long msSize, long nSize) {
    long nError = Math.abs(nSize-msSize) * 1000;
    if (msSize == 0) return "-.-%";
    nError = nError / Math.abs(msSize);
    long nRemainder = nError % 10;
    nError = (nError-nRemainder) / 10;
    return
      (nSize < msSize? "-"
      : nSize == msSize? " "
      : "+")
        +(int)nError+"."+Math.abs(nRemainder)+"%";
  }

  /**
   * Pads with spaces on the right up to nLen; longer strings are returned as they are.
   */
  private static String sLeft(String strS, int nLen) {
    int n = strS.length();
    while (n < nLen) {
      strS = strS+' ';
      n++;
    }
    return strS;
  }

  /**
   * Pads with spaces on the left up to nLen, to right-align numbers in the report columns.
   */
  private static String sRight(String strS, int nLen) {
    int n = strS.length();
    while (n < nLen) {
      strS = ' '+strS;
      n++;
    }
    return strS;
  }

  private static String sRight(long lS, int nLen) {
    return sRight(""+lS, nLen);
  }

  private static String sDup(char ch, int amount) {
    StringBuffer b = new StringBuffer(amount);
    for(int i = 0; i < amount; i++) {
      b.append(ch);
    }
    return b.toString();
  }

  /**
   * Trims the name and turns every '\\' into '/', the form used for comparisons and the reference
   * lists.
   */
  private static String getFormatedFileName(String strFileName) {
    return(strFileName.trim().replace('\\', '/'));
  }

  /**
   * Turns both kinds of separator into the platform separator before File access.
   */
  private static String getPlatformFileName(String strFileName) {
    if (File.separatorChar != '/') {
      strFileName = strFileName.replace('/', File.separatorChar);
    }
    if (File.separatorChar != '\\') {
      strFileName = strFileName.replace('\\', File.separatorChar);
    }
    return strFileName;
  }

  /**
   * Returns the text from the last '.' on, but only if that dot lies after the last separator,
   * e.g. "a/b.min.js" gives ".js" and "v1.0/readme" gives "".
   */
  private static String getFileExt(String strFileName) {
    int a = strFileName.lastIndexOf('/');
    int b = strFileName.lastIndexOf('\\');
    int d = Math.max(a, b);
    int c = strFileName.lastIndexOf('.');
    if (c < 0 || (d >= 0 && d >= c)) {
      return "";
    }
    return strFileName.substring(c);
  }

  /**
   * Matches by prefix, so ".html", ".aspx" and ".php3" also count; a name whose previous extension
   * starts with ".js" or ".css", like "x.js.php", is not treated as HTML, so minimizeFile parses
   * it as a script.
   */
  private static boolean isHTMLSourceFile(String strFileName) {
    strFileName = getFormatedFileName(strFileName).toLowerCase();
    String strExt = getFileExt(strFileName);
    String strExt2 = getFileExt(strFileName.substring(0, strFileName.length()-strExt.length()));
    if (!strExt2.startsWith(".js") && !strExt2.startsWith(".css")
     && (strExt.startsWith(".htm") || strExt.startsWith(".asp")
     || strExt.startsWith(".htc") || strExt.startsWith(".php"))) {
      return true;
    }
    return false;
  }

  /**
   * Prefix match on the extension, so any extension starting with one of these counts as a source
   * to process.
   */
  private static boolean isSourceFile(String strFileName) {
    String strExt = getFileExt(strFileName).toLowerCase();
    if (strExt.startsWith(".htm") || strExt.startsWith(".js") || strExt.startsWith(".vbs")
      || strExt.startsWith(".css") || strExt.startsWith(".asp") || strExt.startsWith(".htc")
      || strExt.startsWith(".php")
    ) {
      return true;
    }
    return false;
  }

  private static boolean isCSSSourceFile(String strFileName) {
    String strExt = getFileExt(strFileName).toLowerCase();
    if (strExt.startsWith(".css")) {
      return true;
    }
    return false;
  }

  /**
   * Strips the '#' fragment, makes the name relative to sourceDirectory, normalises separators,
   * strips the '?' query and prefixes the current file's directory; e.g. in "site/",
   * "img/a.gif?x=1#top" becomes "site/img/a.gif" in srcRefList, while source types go to the queue
   * unless more files are prevented.
   */
  private static void addSrcRef(String strFileName) {
    if (boolPreventMoreFiles && boolNoRefReport) return;
    int nPos = strFileName.indexOf('#');
    if (nPos >= 0) {
      strFileName = strFileName.substring(0, nPos);
    }
    strFileName = getFormatedFileName(getRelativePath(sourceDirectory,strFileName));
    nPos = strFileName.indexOf('?');
    if (nPos >= 0) {
      strFileName = strFileName.substring(0, nPos);
    }
    if (strFileName.length() <= 0) return;
    if (boolIgnoreAbsolutePaths && (
      strFileName.charAt(0) == '\\'  // full dos-path
      || strFileName.charAt(0) == '/' // full unix-path
      || strFileName.indexOf(':') >= 0) // e.g. c:\... or file:///...
      ) return; // ignore absolute paths
    // Relative names resolve against the directory of the file that contains them.
    strFileName = strCurPath+strFileName;
    if (indexOfStrEntry(srcRefList, strFileName) >= 0) return; // already existing
    // Queued names are kept relative, because minimizeFile adds sourceDirectory itself.
    String strSourceFile = getRelativePath(sourceDirectory,strFileName); // minimizeFile adds the source directory
    if (indexOfStrEntry(sourceFiles, strSourceFile) >= 0) return; // already existing
    if (isSourceFile(strFileName) && !boolPreventMoreFiles) {
      addStrEntry(sourceFiles, strSourceFile);
      nSourceFileNum++;
    } else {
      addStrEntry(srcRefList, strFileName);
      nSrcRefNum++;
    }
  }

  private static void addStrEntry(Vector l, String strFileName) {
    l.addElement(strFileName);
  }

  /**
   * Vector.indexOf compares with equals, so matching is exact and case-sensitive.
   */
  private static int indexOfStrEntry(Vector l, String strFileName) {
    return l.indexOf(strFileName);
  }

  /**
   * Out-of-range indexes give "", which is what deleteLastInFunc gets once the list is empty.
   */
  private static String getStrEntry(Vector l, int nNumber) {
    if (nNumber >= 0 && nNumber < l.size()) {
      return (String)l.elementAt(nNumber);
    }
    return "";
  }

  private static String getSrcRef(int nNumber) {
    return getStrEntry(srcRefList, nNumber);
  }

  private static String getSourceFile(int nNumber) {
    return getStrEntry(sourceFiles, nNumber);
  }

  private static void addInFunc(String strFuncName) { // add function to the inside list (e.g. "this.func_name")
    strLastInFunc = strFuncName;
    addStrEntry(inFuncList, strFuncName);
  }

  private static void deleteLastInFunc() { // delete last entry of the list
    if (inFuncList.size() > 0) inFuncList.removeElementAt(inFuncList.size()-1);
    strLastInFunc = getStrEntry(inFuncList, inFuncList.size()-1);
  }

  /**
   * No-op when the state is unchanged; leaving comment state keeps a conditional comment by
   * rewrapping the buffered text as "<...-->" and drops any other; leaving code state while a
   * literal is open warns and writes the raw literal.
   */
  private void setScriptState(int newState) {
    if (scriptState == newState) return;
    if (scriptState == SCRIPTSTATE_COMMENT) {
      String strCommentaryTAG = strbufTemp.toString();
      if (isCommentRequired(strCommentaryTAG)) {
        strbufTemp.setLength(0);
        strbufTemp.append("<");
        strbufTemp.append(strCommentaryTAG);
        strbufTemp.append("-->");
      } else {
        strbufTemp.setLength(0); // delete "!--"
      }
    }
    if (scriptState == SCRIPTSTATE_CODE && chStr != 0) {
      String errMsg = "unexpected end of file - expected \""+chStr;
      for(int i = 0; i < nStrLocationLinePos; i++) {
        errMsg += (i==0? "\" (" : ", ")+nStrLocationLineTbl[i]+(i+1==nStrLocationLinePos? ")" : "");
      }
      if (nStrLocationLinePos == 0) errMsg += "\"";
      reportWarning(errMsg, false);
      writeStr(strSrcStr);
    }
    scriptState = newState;
  }

  /**
   * Records the line of each opening delimiter; when all five slots are used, entries 1 to 4 shift
   * down and the new line goes into the last slot, so the table always holds the latest five.
   */
  private static void setStringCharacter(char newChar) {
    if (chStr == newChar) return; // no change
    if (newChar != 0) {
      // remember the line of the opened string
      if (nStrLocationLinePos >= nStrLocationLineTbl.length) {
        // shift list
        for(int i = 1; i < nStrLocationLinePos; i++) {
          nStrLocationLineTbl[i-1] = nStrLocationLineTbl[i];
        }
        nStrLocationLinePos--;
      }
      nStrLocationLineTbl[nStrLocationLinePos++] = nSrcLineNr;
    }
    chStr = newChar;
  }

  // place requested space
  private void processSpaceRequest() {
    if (strWaitForEnd != null) return;
    if (boolRequestSpace && boolRequestSpacePlaced) {
      if (!boolSpacePlaced) {
        if (boolUseLFInsteadOfSpace
          && fileContext.getPreCount() <= 0) {
          writeChar('\n');
        } else {
          writeChar(' ');
        }
      }
      boolRequestSpace = false;
      boolRequestSpacePlaced = false;
      boolSpacePlaced = true;
    } else {
      boolRequestSpacePlaced = true;
    }
  }

  // analyse temporary string buffer
  private void processTempStrBuf() {
    MyStringBuffer tempStrBuf = new MyStringBuffer();
    // An embedded block still open: text up to and including its end token is written verbatim and
    // only the remainder is parsed as a word.
    if (strbufTemp.length() > 0
        && strWaitForEnd != null) {
      String strTemp = strbufTemp.toString();
      int p = strTemp.indexOf(strWaitForEnd);
      if (p >= 0) {
        p = p + strWaitForEnd.length();
        writeStr(strTemp.substring(0, p));
        strbufTemp.delete(0, p);
        endEmbedded();
      } else {
        writeStr(strTemp);
        strbufTemp.setLength(0);
      }
    }
    if (strbufTemp.length() > 0) {
      boolean boolAllowSpaceRequest = true;
      boolean boolIgnoreFurtherSpaces = false;
      if (nTag == 1) { // is tag
        if (!boolTagValue) { // to the left side of any '='
          int n = strbufTemp.length();
          if (n > 0
           && (boolToggleCapitals || boolLowerCapitals || boolUpperCapitals)) {
            // A leading '/' is skipped so alternation starts at the name, e.g. toggle on "table"
            // gives "tAbLe" and on "/td" gives "/tD".
            int nStart = strbufTemp.charAt(0) == '/'? 1 : 0;
            for(int i = nStart; i < n; i++) {
              strbufTemp.setCharAt(i, boolLowerCapitals
                || ((i-nStart & 1) == 0 && !boolUpperCapitals)?
                Character.toLowerCase(strbufTemp.charAt(i))
                : Character.toUpperCase(strbufTemp.charAt(i))
              );
            }
          }
        }
        // Most recent tag word in lower case, used as the attribute name by the src/href check and
        // by isInsideOptimizeableString.
        strParam = strbufTemp.toString().toLowerCase();
        if (nTagEntryNr == 1) {
          // Block-level names: no space is needed around these tags, so outside script the pending
          // and following spaces are dropped; closing forms like "/td" count too.
          strTemp = ";br;div;hr;h1;h2;h3;h4;h5;h6;h8;h9;h10;p;body;html;head;title;frameset;frame;map;area;table;tr;th;td;form;meta;link;";
          strTag = strbufTemp.toString().toLowerCase();
          if (strTemp.indexOf(";"+strTag+";") < 0
            && (strTag.charAt(0) != '/'
              || strTemp.indexOf(";"+strTag.substring(1)+";") < 0)
             ) {
            // Enters script-tag state, with script-tag space rules, until the code itself begins.
            if (strTag.equals("script")) { // <script>
              processHtmlScriptInit();
              boolRequestSpace = false;
              setScriptState(SCRIPTSTATE_TAG);
              fileContext.setContextType(ContextTypeScriptTAG.getDefaultInstance());
            }
            else if (strTag.equals("/script")) { // </script>
              // After a closing script tag, the whitespace that follows is swallowed and HTML
              // rules apply again.
              boolIgnoreFurtherSpaces = true;
              boolRequestSpacePlaced = false;
              boolIgnoreSpace = true;
              boolRequestSpace = false;
              boolSpacePlaced = true;
              setScriptState(SCRIPTSTATE_NONE);
              fileContext.setContextType(ContextTypeHTML.getDefaultInstance());
            }
            else if (strTag.equals("style")) { // <style>
              boolRequestSpace = false;
              setScriptState(SCRIPTSTATE_TAG);
              fileContext.setContextType(ContextTypeStyleTAG.getDefaultInstance());
            }
            else if (strTag.equals("/style")) { // </style>
              boolIgnoreFurtherSpaces = true;
              boolRequestSpacePlaced = false;
              boolIgnoreSpace = true;
              boolRequestSpace = false;
              boolSpacePlaced = true;
              setScriptState(SCRIPTSTATE_NONE);
            }
            else if (strTag.equals("pre")) { // <pre>
              fileContext.incrementPreCount();
            }
            else if (strTag.equals("/pre")) { // </pre>
              fileContext.decrementPreCount();
            }
            else if (strTag.equals("!--")) { // <!--
              tempStrBuf.append(strTag.substring(3));
              if (scriptState == SCRIPTSTATE_TAG) { // <script>-block
                setScriptState(SCRIPTSTATE_CODE);
                fileContext.setContextType(fileContext.getContentContextType());
              } else { // <!--
                setScriptState(SCRIPTSTATE_COMMENT);
              }
              nTag = 0;
              nTagEntryNr++;
              if (scriptState == SCRIPTSTATE_CODE) {
                writeStr("<!--\n"); // write "<!--" and LF
                strbufTemp.setLength(0);
              }
              boolRequestTagSpace = false;
              boolRequestSpace = false;
              boolIgnoreSpace = true;
              return;
            }
            else if (strTag.startsWith("%")) {
              nTag = 0;
              startEmbedded("%>", false);
            }
            else if (!strTag.startsWith("/")
              && strTag.compareTo("wbr") != 0
              && strTag.compareTo("body") != 0
            ) {
              boolAllowSpaceRequest = true;
            }
          } else {
            // block tag: no space needed around it
            if (scriptState == SCRIPTSTATE_NONE) {
              boolIgnoreFurtherSpaces = true;
              boolIgnoreSpace = true;
              boolRequestSpacePlaced = false;
              boolRequestSpace = false;
              boolAllowSpaceRequest = false;
            }
            boolSpacePlaced = true;
          }
          // The pending space goes before '<', then '<' itself is written; the tag name follows
          // when the buffer is written below.
          if (boolAllowSpaceRequest) boolRequestSpacePlaced = true;
          processSpaceRequest();
          boolRequestSpace = false;
          nTagEntryNr++;
          boolRequestTagSpace = false;
          writeChar('<');
          boolSpacePlaced = false;
        }
        if (boolRequestTagSpace) {
          writeChar(' ');
          boolRequestTagSpace = false;
        } else {
          boolRequestTagSpace = true;
        }
        boolIgnoreTagSpace = false;
        boolRequestTagSpace = true;
        // For block-level and closing script or style tags, whitespace after the tag word is
        // ignored as well.
        if (boolIgnoreFurtherSpaces) {
          boolSpacePlaced = true;
          boolIgnoreSpace = true;
          boolRequestSpacePlaced = false;
          boolRequestSpace = false;
        } else {
          boolIgnoreSpace = false;
        }
      }
      else if (nTag == 0) { // not tag
        // evaluate
        strTemp = strbufTemp.toString();
        // Every word is remembered as the last identifier, which is used as a function name when
        // '(' follows; after a '.', it is also the last property.
        strIdentifier = strTemp;
        if (boolIsProperty) {
          strLastProperty = strIdentifier;
        }
        // Comment words are not written, but the identifier tracking above still sees them.
        if (scriptState == SCRIPTSTATE_COMMENT || scriptState == SCRIPTSTATE_CODE_COMMENT) return; // commentary
        processSpaceRequest();
        boolIgnoreSpace = false;
        boolSpacePlaced = false;
        // An "else" word in script or tag state is written at the start of a new line.
        if (scriptState >= SCRIPTSTATE_TAG && strTemp.compareTo("else") == 0) {
          processSpaceRequest();
          writeStr("\n");
          writeStr(strbufTemp.toString());
          strbufTemp.setLength(0);
          boolIgnoreSpace = false;
          boolSpacePlaced = false;
          return;
        }
      }
      if (scriptState != SCRIPTSTATE_CODE_COMMENT && scriptState != SCRIPTSTATE_COMMENT) {
        writeStr(strbufTemp.toString());
      }
      strbufTemp.setLength(0);
      strbufTemp.append(tempStrBuf.toString());
    }
  }

  /**
   * Collapses whitespace in a quoted script value: spaces stay as one only between two word
   * characters, single-quoted parts and escapes are copied, and scanning stops at the closing
   * outer quote; e.g. "a  +  b" becomes "a+b" and "x  y" becomes "x y". The first skip characters
   * are kept as they are.
   */
  private static String optimizeScriptString(String str, boolean insideHTTagValue, int skip) {
    boolean lastWasSeparator = insideHTTagValue;  // last added char was a special char - no space needed
    boolean spaceInLast = false; // space detected and previous was not a special char - like "a "
    char stringChar = 0;  // inside quotation ''
    String specialChars = "\";:<>{}[]()+-*/!=?,'";
    // Nothing changes unless the script option is on; a value shorter than 2 has no content
    // between quotes.
    if (!boolOptimizeScriptString) return str;
    if (skip == 0) str = str.trim();
    int len = str.length();
    if (len < 2) return str;
    char toBeIgnored = str.charAt(0); // the enclosing quote
    int lastSkipPos = skip; // chars up to here are kept unchanged
    int i = 1;
    String ret = str.substring(0, i);
    while (i < len) {
      char ch = str.charAt(i);
      if (ch == '\\') {
        i++;
        // An escape at the last or next-to-last position means the closing quote is missing, so
        // the value is returned unchanged with a warning.
        if (i >= len-1) {
          reportWarning("missing ''", true);
          return str;
        }
        ret += "\\" + str.charAt(i);
      } else if (ch == toBeIgnored) {
        break;
      } else if (stringChar != 0) {
        ret += ch;
        if (ch == stringChar) stringChar = 0;
      } else if (ch != ' ' && ch != '\t' && ch != '\r' && ch != '\n') {
        if (ch == '\'') {
          stringChar = ch;
          ret += ch;
          lastWasSeparator = true;
          spaceInLast = false;
        } else
        if (specialChars.indexOf(ch) >= 0){
          ret += ch;
          lastWasSeparator = true;
          spaceInLast = false;
        } else {
          if (spaceInLast) ret += ' '; // two words need a separating space
          spaceInLast = false;
          lastWasSeparator = false;
          ret += ch;
        }
      } else if (!lastWasSeparator) {
        // white space after a non special char
        spaceInLast = true;
      }
      i++;
      // Characters up to lastSkipPos were already written, so the result keeps them exactly as in
      // the input.
      if (i <= lastSkipPos) ret = str.substring(0, i);
    }
    if (spaceInLast) ret += ' '; // keep the last ' ' (e.g. "a a")
    if (i < len) ret += str.substring(i);
    return ret;
  }

  // tag parameters containing script or style (like onclick="...")
  private boolean isInsideOptimizeableString() {
    if (nTag != 0) {
      // inside tag: parameter-string
      strTemp = ";style;onabort;onblur;onchange;onclick;ondblclick;onerror;onfocus;onkeydown;onkeypress;onkeyup;onload;onmousedown;onmousemove;onmouseout;onmouseover;onmouseup;onreset;onselect;onsubmit;onunload;";
      if (strTemp.indexOf(";"+strParam+";") >= 0) {
        return true;
      }
    }
    return false;
  }

  // write the not yet written part of the current string
  private void flushTempString() {
    if (boolOptimizeParamScripts && isInsideOptimizeableString()) {
      strSrcStr = optimizeScriptString(strSrcStr, true, srcStrWritten);
    }
    if (srcStrWritten < strSrcStr.length()) {
      writeStr(strSrcStr.substring(srcStrWritten));
      srcStrWritten = strSrcStr.length();
    }
  }

  // -- asp --

  // push outer state
  private static void pushASPState() {
    aspStates.addElement(new Object[] {
      new Integer(aspProcessingIf),
      new Integer(aspProcessingLastIf),
      new Boolean(aspProcessingStr),
    });
  }

  // load last outer state
  private static void peekASPState() {
    // Restores the newest saved set without removing it; an empty stack counts as an error.
    int nASPStateNum = aspStates.size();
    if (nASPStateNum <= 0) {
      reportError("no asp-state in buffer", true);
    } else {
      Object[] saved = (Object[])aspStates.elementAt(nASPStateNum-1);
      int i = 0;
      aspProcessingIf = ((Integer)saved[i++]).intValue();
      aspProcessingLastIf = ((Integer)saved[i++]).intValue();
      aspProcessingStr = ((Boolean)saved[i++]).booleanValue();
      if (i != saved.length) {
        reportPrintLn("oops");
      }
    }
  }

  // load last outer state and delete it from buffer
  private static void popASPState() {
    peekASPState();
    if (aspStates.size() > 0) {
      dropASPState();
    }
  }

  // just remove last outer state
  private static void dropASPState() {
    // Removes the newest saved set; an empty stack counts as an error.
    int nASPStateNum = aspStates.size();
    if (nASPStateNum <= 0) {
      reportError("no asp-state in buffer", true);
    } else {
      aspStates.removeElementAt(nASPStateNum-1);
    }
  }

  /**
   * Per-file reset of embedded-block tracking and of both state stacks, so nothing from the
   * previous file remains.
   */
  private static void processEmbeddedFileStart() {
    aspProcessingIf = -1;
    aspProcessingStr = false;
    aspProcessingLastIf = -1;
    strWaitForEnd = null;
    aspStates.removeAllElements();
    scriptStates.removeAllElements();
  }

  /**
   * At the end of the file, drops the saved state of a single-line If that no following line has
   * closed yet.
   */
  private static void processEmbeddedFileEnd() {
    if (aspProcessingIf < 0 && aspProcessingLastIf >= 0
      && nSrcLineNr != aspProcessingLastIf
      ) {
      dropScriptState();
      aspProcessingLastIf = -1;
    }
  }

  /**
   * Handles text inside an embedded block. The text is written verbatim unless the block is a
   * dropped comment. In "<!--"..."-->" blocks, an SSI "#include" directive adds the included file
   * as a reference. In "<%"..."%>" blocks, VBScript keywords are tracked so every branch of If or
   * Select Case starts from the same HTML parse state: "then" and "select case" push it, "else"
   * and a later "case" restore it, "elseif" pops it (its own "then" pushes again), and "end if"
   * or "end select" drop it.
   */
  private void processEmbeddedStr(String strStr) {
    if (boolWaitForComment) return;
    writeStr(strStr);
    // Line breaks and tabs become spaces so the include check sees one line and the tokenizer
    // splits only on spaces.
    strStr = strStr.replace('\r', ' ');
    strStr = strStr.replace('\n', ' ');
    strStr = strStr.replace('\t', ' ');
    if (strWaitForEnd.equals("-->")) {
      //	<!--#include file="Title.inc" -->
      strStr = strStr.trim();
      String strA = "#include ";
      if (strStr.length() >= strA.length()
        && strStr.substring(0, strA.length()).equalsIgnoreCase(strA)) {
        strStr = strStr.substring(strA.length()).trim();
        if (strStr.toLowerCase().startsWith("file=")) strStr = strStr.substring("file=".length()).trim();
        if (strStr.length()>2
          && strStr.startsWith("\"") && strStr.endsWith("\"")) {
          strStr = strStr.substring(1, strStr.length()-1);
        }
        addSrcRef(strStr);
      }
    }
    if (strWaitForEnd.equals("%>")) {
      // check asp-content
      StringTokenizer st = new StringTokenizer(strStr, " '\"()<>", true);
      String strTemp;
      String strLast = "";
      // a single-line if ended on a previous line: close it
      if (aspProcessingIf < 0 && aspProcessingLastIf >= 0
        && nSrcLineNr != aspProcessingLastIf
       ) {
        dropScriptState();
        aspProcessingLastIf = -1;
        popASPState();
      }
      while(st.hasMoreTokens()) {
        strTemp = st.nextToken().toLowerCase();
        // Spaces are returned as tokens too and are skipped.
        if (strTemp.equals(" ")) continue;
        if (strTemp.equals("\"")) {
          aspProcessingStr = !aspProcessingStr;
          continue;
        }
        if (strTemp.equals("'")) {
          // rest of the line is a comment
          if (!aspProcessingStr) {
            return;
          }
          continue;
        }
        if (!aspProcessingStr) {
          if (aspProcessingIf >= 0) {
            if (aspProcessingIf == nSrcLineNr) {
              // "_" continues the statement, so the tracked line moves forward and the next line
              // still counts as part of it.
              if (strTemp.equals("_")) {
                aspProcessingIf++; // line continuation
                return;
              }
              aspProcessingLastIf = aspProcessingIf;
              aspProcessingIf = -1;
            }
          }
          else if (aspProcessingLastIf >= 0) {
            if (strTemp.equals("_")) {
              aspProcessingLastIf++; // line continuation
              return;
            }
          }

          if (strTemp.equals("then")) {
            aspProcessingIf = nSrcLineNr;
            pushScriptState();
            pushASPState();
          }

          // "select case" saves the state; each later "case" restores it, so every branch starts
          // from the HTML state at the Select.
          if (strTemp.equals("case")
            && strLast.equals("select")) {
            pushScriptState();
            pushASPState();
          }
          else if (strTemp.equals("case")) {
            peekScriptState();
          }
          if (strTemp.equals("else")) {
            peekScriptState();
          }
          if (strTemp.equals("elseif")) {
            popScriptState();
            popASPState();
            aspProcessingLastIf = -1;
            aspProcessingIf = nSrcLineNr;
          }

          if (strTemp.equals("select")
            && strLast.equals("end")) {
            dropScriptState();
            popASPState();
          }
          if (strTemp.equals("if")
            && strLast.equals("end")) {
            dropScriptState();
            aspProcessingLastIf = -1;
            popASPState();
          }
          strLast = strTemp;
        }
      }
    }
  }

  // process src-string from file
  private void processHtmlSrcStr(String strStr) {

    {
      // Inside an open embedded block: text before the end token is block content, the token is
      // written unless the block is a dropped comment, and the rest is parsed again as normal
      // text; a line without the token goes entirely to the block with its line feed.
      if (strWaitForEnd != null) {
        int p = strStr.indexOf(strWaitForEnd);
        if (p >= 0) {
          processEmbeddedStr(strStr.substring(0,p));
          if (!boolWaitForComment) {
            writeStr(strWaitForEnd);
            boolSpacePlaced = boolIgnoreSpace = false; // a space placed or ignored before the block is not one after it
          }
          p = p + strWaitForEnd.length();
          strWaitForEnd = null;
          processHtmlSrcStr(strStr.substring(p));
          return;
        } else {
          processEmbeddedStr(strStr+'\n');
          return;
        }
      }

      // triples of: start token, required following text (or null), end token
      String[] startKillPreTokens = {
        "<%",null,"%>",
        "<?",null,"?>",
        "<!DOC",null,">"
        ,"<!--","#","-->"
        ,"<!--","COPYRIGHT","-->"
        ,"<!-*-",null,"-*->"
      };
      // The earliest start token on the line wins; the upper-cased line makes matching
      // case-insensitive, and a required follower must come after the token once spaces are
      // trimmed, so "<!-- #include" matches while a plain "<!--" is left to tag parsing.
      int pos = -1;
      int toknr = -1;
      // Index of the last triple ("<!-*-"), the only block whose content is dropped instead of
      // written.
      int nCommentTokNum = startKillPreTokens.length-3;
      String up = strStr.toUpperCase();
      for(int i = 0; i < startKillPreTokens.length; i+=3) {
        int m = up.indexOf(startKillPreTokens[i]);
        if (m >= 0 && startKillPreTokens[i+1] != null) {
          String down = up.substring(m+startKillPreTokens[i].length()).trim();
          if (!down.startsWith(startKillPreTokens[i+1])) m = -1;
        }
        if (m >= 0 && (pos < 0 || m < pos)) {
          pos = m;
          toknr = i;
        }
      }
      // Text before the block is parsed first, then the pending word, space and open literal are
      // flushed, and only then is the start token written and the rest parsed with strWaitForEnd
      // set.
      if (pos >= 0) {
        boolWaitForComment = toknr==nCommentTokNum;
        processHtmlSrcStr(strStr.substring(0, pos));
        processTempStrBuf();
        // The block stands for an unquoted attribute value, so a separator is due before the next
        // attribute.
        if (nTag != 0 && boolTagValue && chStr == 0) {
          boolIgnoreTagSpace = false;
          boolRequestTagSpace = true;
        }
        strbufTemp.setLength(0);
        if (chStr == 0) {
          boolRequestSpacePlaced = true;
          processSpaceRequest();
        }
        // Inside a literal with nothing collected yet, the delimiter is taken as its start so the
        // flush writes it.
        if (strSrcStr.length() == 0 && chStr > 0) strSrcStr = ""+chStr;
        flushTempString();
        // Blocks found inside comments are dropped together with the comment.
        if (scriptState == SCRIPTSTATE_CODE_COMMENT || scriptState == SCRIPTSTATE_COMMENT) {
          boolWaitForComment = true;
        }
        if (!boolWaitForComment) writeStr(strStr.substring(pos, pos+startKillPreTokens[toknr].length()));
        strWaitForEnd = startKillPreTokens[toknr+2];
        processHtmlSrcStr(strStr.substring(pos+startKillPreTokens[toknr].length()));
        return;
      }
    }

    // In script and comment states outside tags, these characters end the current word and drive
    // the script analysis.
    String SpecialChars = ";:><(){}.+-*[],/!=";

    int pos;
    int startpos = 0; // start of the current string part
    // Main character loop; each branch advances pos itself.
    for(pos = 0; pos < strStr.length(); ) {
      char ch;
      // Scans to the matching delimiter, skipping the character after each backslash; text is
      // added to strSrcStr, and startpos -1 marks that it has already been collected.
      if (chStr > 0) { // inside string-block
        if (startpos < 0) startpos = pos;
        while(pos < strStr.length()
          && chStr > 0) {
          if (strStr.charAt(pos) == '\\') {
            pos++;
          } else
          if (strStr.charAt(pos) == chStr) {
            setStringCharacter((char)0);
          }
          pos++;
        }
        // A backslash as the last character pushes pos past the end of the line.
        if (pos > strStr.length()) pos = strStr.length(); // escape char at the end of the line
        strSrcStr += strStr.substring(startpos, pos);
        startpos = -1;
        if (chStr == 0) {
          // string-end - check string
          String strT;
          // strT is the literal without delimiters; a literal shorter than 2 gives "".
          if (strSrcStr.length() < 2) strT = ""; // was '' or "" - probably error
          else strT = strSrcStr.substring(1, strSrcStr.length()-1);
          // The first string after '=' is kept, for detecting a single string assigned to src.
          if (nEvalEntryNum == 0) {
            strEvaluated = strT;
            nEvalEntryNum++;
          } else {
            nEvalEntryNum = -1;
          }
          if (nTag == 0) {
            boolIgnoreSpace = false;
          } else {
            // inside tag
            if (strParam.equals("src")
              || (strParam.equals("href") && isSourceFile(strT))
              ) addSrcRef(strT);
            // With the remove-quotes option, a value without whitespace that has not been written
            // in part loses its quotes, e.g. width="100" becomes width=100.
            if (strT.length() > 0 && boolRemoveQuotes
             && srcStrWritten == 0
             && strT.indexOf(' ') < 0 && strT.indexOf('\t') < 0 && strT.indexOf('\r') < 0 && strT.indexOf('\n') < 0) {
              strSrcStr = strT;
            }
          }
          boolIgnoreTagSpace = false;
        }
        // In tags and script code a closed literal is written now, after any due tag separator; a
        // literal still open at line end stays in strSrcStr.
        if (chStr == 0
          && (nTag > 0
            || scriptState == SCRIPTSTATE_CODE
          )
          ) {
          if (boolRequestTagSpace && !boolIgnoreTagSpace) {
            writeChar(' ');
            boolRequestTagSpace = false;
          }
          flushTempString();
        }
        continue;
      }
      // Comparisons use the upper-cased character, while words keep their original text, copied
      // from strStr; codes 8 and 9 (backspace and tab) count as spaces.
      ch = strStr.charAt(pos);
      char c = Character.toUpperCase(ch);
      if (c == 8 || c == 9) c = ' ';
      ch = c;
      // In script-tag state, the first character that is neither '<' nor a space starts the code
      // even without a "<!--".
      if (scriptState == SCRIPTSTATE_TAG
           && nTag == 0
           && ch != '<' && ch != ' ') {
        // script-tag block content found (not starting with a tag)
        processTempStrBuf();
        boolRequestTagSpace = false;
        setScriptState(SCRIPTSTATE_CODE);
        fileContext.setContextType(fileContext.getContentContextType());
      }
      // In HTML or tag state, '<' ends the pending word and arms the pending space.
      if (scriptState <= SCRIPTSTATE_TAG
        && ch == '<') {
        boolRequestSpacePlaced = true;
        processTempStrBuf();
      }
      // The context type decides whether a space is needed in front of this character.
      if (ch != ' ' && fileContext.getContextType().isSpaceRequiredBefore(ch)) {
        processSpaceRequest();
      }
      // Opens a tag; a nested '<' raises a warning, which keeps the file from being written.
      if (scriptState <= SCRIPTSTATE_TAG
      && ch == '<') {
        if (nTag > 0) {
          reportWarning("Open TAG inside a TAG?!", true);
        }
        pos++;
        nTag++;
        if (nTag == 1) nTagEntryNr = 0;
        boolRequestTagSpace = false;
        boolTagValue = false;
      } else
      if (scriptState <= SCRIPTSTATE_TAG
        && ch == '>') {
        processTempStrBuf();
        strbufTemp.append(ch);
        boolSpacePlaced = false;
        boolRequestSpace = false;
        pos++;
        nTag = 0;
      } else
      // inside script or commentary
      if (scriptState >= SCRIPTSTATE_COMMENT && nTag == 0
        && SpecialChars.indexOf(ch) >= 0) {
        // Unless headerHash has this fixed value, the rest of the line is dropped at the first
        // special character in these states.
        if (headerHash != -1578616793) {
          return;
        }
        if (scriptState == SCRIPTSTATE_CODE) {
          processTempStrBuf();
        }
        // the next identifier is a property
        if (ch == '.') {
          boolIsProperty = true;
        } else {
          boolIsProperty = false;
        }
        if (scriptState == SCRIPTSTATE_CODE) {
          // evaluate right-side eval(... +"a"+ ...)
          if (ch == '(') {
            nBracketCount++;
            addInFunc(strIdentifier); // write the name of the function
          } else if (ch == ')') {
            deleteLastInFunc(); // delete last written name of function
            nBracketCount--;
          } else if (ch == '=') {
            if (nBracketCount == 0) { // only outside a function
              strEvaluated = "";
              nEvalEntryNum = 0;
            }
          } else if (ch == ';') {
            // a single string assigned to "src" is a reference
            if (nEvalEntryNum == 1
              && strLastProperty.compareTo("src") == 0) {
              strEvaluated = strEvaluated.trim();
              if (strEvaluated.length() > 0) addSrcRef(strEvaluated);
            }
            strLastProperty = "";
          }
        }

        // Braces are written only in code; the brace that closes the outermost block is followed
        // by a line feed.
        if (ch == '{') {
          nBracesCount++;
          if (scriptState == SCRIPTSTATE_CODE) {
            writeChar(ch);
          }
        } else if (ch == '}') {
          nBracesCount--;
          if (scriptState == SCRIPTSTATE_CODE) {
            writeChar(ch);
            if (nBracesCount == 0) {
              writeChar('\n');
            }
          }
        }
        else if (scriptState == SCRIPTSTATE_CODE_COMMENT
          && ch == '*'
          && pos+1 < strStr.length()
        ) {
          if (strStr.charAt(pos+1) == '/') {
            if (!isCommentRequired(strbufTemp.toString())) {
              strbufTemp.setLength(0);
            }
            setScriptState(SCRIPTSTATE_CODE);
            fileContext.setContextType(fileContext.getContentContextType());
            pos++;
          }
        }
        else
        if (scriptState != SCRIPTSTATE_CODE_COMMENT
             && ch == '/'
          ) {
          boolean boolWriteSlash = true;
          if (scriptState != SCRIPTSTATE_CODE_COMMENT
               && ch == '/'
               && pos+1 < strStr.length()) {
            // A "//" with "-->" later on the line is the script closer: code state returns to tag
            // state writing "//-->" (a script file stops there), comment state returns to HTML;
            // any other "//" skips to the line end.
            if (strStr.charAt(pos+1) == '/') {
              int a = strStr.indexOf("-->", pos+2);
              if (a >= 0) {
                if (boolScriptFile) boolScriptDone = true;
                if (scriptState == SCRIPTSTATE_CODE) {
                  if (!boolLFPlaced) {
                    writeChar('\n');
                  }
                  setScriptState(SCRIPTSTATE_TAG);
                  fileContext.setContextType(fileContext.getTAGContextType());
                  writeStr("//-->");
                } else {
                  setScriptState(SCRIPTSTATE_NONE);
                  fileContext.setContextType(ContextTypeHTML.getDefaultInstance());
                }
                nTag = 0;
                pos = a + "-->".length()-1;
              } else {
                pos = strStr.length()-1;
              }
            } else
            if (strStr.charAt(pos+1) == '*') {
              if (scriptState == SCRIPTSTATE_CODE) {
                strbufTemp.setLength(0);
                setScriptState(SCRIPTSTATE_CODE_COMMENT);
              }
            } else
            if (scriptState == SCRIPTSTATE_CODE) {
              boolWriteSlash = false;
            }
          } else {
            boolWriteSlash = false;
          }
          if (!boolWriteSlash) {
            // After '(', '=' or ',' the slash opens a regular expression, parsed like a string
            // with '/' as its delimiter so its content is kept as it is; otherwise it is written
            // as a division.
            if (chLastNoneSpaceChar == '('
              || chLastNoneSpaceChar == '='
              || chLastNoneSpaceChar == ','
              ) {
              // start of a regular expression
              processTempStrBuf();
              startpos = pos;
              setStringCharacter(ch);
              strSrcStr = "";
              srcStrWritten = 0;
              chLastNoneSpaceChar = 0;
            } else {
              writeChar(ch);
            }
          }
        } else
        if (scriptState == SCRIPTSTATE_CODE
          && ch == '<' &&
          (strStr.substring(pos).toLowerCase().startsWith("</script>")
           || strStr.substring(pos).toLowerCase().startsWith("</style>"))
         ) {
          setScriptState(SCRIPTSTATE_NONE);
          fileContext.setContextType(ContextTypeHTML.getDefaultInstance());
          nTag = 0;
          pos--;
        } else
        if (ch == '-'
          && pos+2 < strStr.length()) {
          if (strStr.charAt(pos+1) == '-'
            && strStr.charAt(pos+2) == '>') {
            if (boolScriptFile) boolScriptDone = true;
            if (scriptState == SCRIPTSTATE_CODE) {
              if (!boolLFPlaced) writeChar('\n');
              setScriptState(SCRIPTSTATE_TAG);
              fileContext.setContextType(fileContext.getTAGContextType());
              writeStr("//-->");
            } else {
              String strCommentaryTAG = strbufTemp.toString();
              if (!isCommentRequired(strCommentaryTAG)) {
                strbufTemp.setLength(0);
              } else {
                // write out commentary
                strbufTemp.setLength(0);
                writeStr("<"+strCommentaryTAG+"-->");
              }
              setScriptState(SCRIPTSTATE_NONE);
              fileContext.setContextType(ContextTypeHTML.getDefaultInstance());
            }
            // These two steps and the pos++ below move past all three characters of "-->".
            nTag = 0;
            pos++;
            pos++;
          } else
          if (scriptState == SCRIPTSTATE_CODE) {
            writeChar(ch);
          }
        } else
        if (scriptState == SCRIPTSTATE_CODE) {
          writeChar(ch);
        } else {
          strbufTemp.append(ch);
        }
        // When the context needs no space after this character, pending spaces are cancelled and
        // further ones ignored.
        if (!fileContext.getContextType().isSpaceRequiredAfter(ch)) {
          boolRequestSpace = false;
          boolIgnoreSpace = true;
        }
        // The context type decides whether a space is kept before '(' and after ')' or '}'.
        if (scriptState == SCRIPTSTATE_CODE) {
          if (ch == '(') {
            if (!fileContext.isPrevSpaceToBreacket()) {
              boolIgnoreSpace = false;
            }
          }
          else if (ch == ')' || ch == '}') {
            if (!fileContext.isNextSpaceToBreacket()) {
              boolIgnoreSpace = false;
            }
          }
        }
        pos++;
      } else
      if (ch == ' ') {
        if (nTag != 0) {
          processTempStrBuf();
          boolTagValue = false;
          if (!boolIgnoreTagSpace) {
            boolIgnoreTagSpace = true;
            boolRequestTagSpace = true;
          }
        } else {
          if (scriptState != SCRIPTSTATE_CODE_COMMENT) {
            processTempStrBuf();
          }
          if (fileContext.getPreCount() > 0) {
            boolRequestSpace = true;
            boolRequestSpacePlaced = true;
            boolSpacePlaced = false;
            processSpaceRequest();
          } else
          if (!boolIgnoreSpace) {
            boolRequestSpace = true;
            boolRequestSpacePlaced = true;
          }
        }
        boolIsProperty = false;
        pos++;
      } else
      if (scriptState != SCRIPTSTATE_CODE_COMMENT
        && scriptState != SCRIPTSTATE_COMMENT
        && (scriptState >= SCRIPTSTATE_COMMENT || nTag>0)
        && (ch == '\'' || ch == '"')) {
        processTempStrBuf();
        startpos = pos;
        setStringCharacter(ch);
        strSrcStr = "";
        srcStrWritten = 0;
        pos++;
      } else
      if (nTag != 0 && ch == '=') {
        processTempStrBuf();
        writeChar(ch);
        boolTagValue = true;
        boolIgnoreTagSpace = true;
        boolRequestTagSpace = false;
        pos++;
      } else
      if (nTag == 1
        && nTagEntryNr == 1
        && strbufTemp.length() >= 3 && strbufTemp.substring(0, 3).equals("!--")
       ) {
        strbufTemp.append(ch);
        processTempStrBuf();
        boolRequestTagSpace = false;
        boolTagValue = false;
        pos++;
      } else {
        nEvalEntryNum = -1; // not the first
        if (nTag > 0 && strbufTemp.length() == 0) nTagEntryNr++;
        if (scriptState != SCRIPTSTATE_CODE_COMMENT) {
          strbufTemp.append(strStr.substring(pos, pos+1));
        }
        pos++;
      }
      // Kept for the regular-expression check on '/'.
      if (ch != ' ') chLastNoneSpaceChar = ch;
    }
    // A literal still open at the end of the line keeps the rest of the line; the line feed is
    // added by processHtmlSrcLine.
    if (chStr > 0 && pos > startpos && startpos >= 0) strSrcStr += strStr.substring(startpos, pos);
  }

  /**
   * Keeps conditional comments, e.g. a buffered "!--[if IE]>...<![endif]"; every other comment is
   * dropped.
   */
  private boolean isCommentRequired(String strCommentaryTAG) {
    return strCommentaryTAG.length() > 0
    && (strCommentaryTAG.indexOf("!--[if") >= 0
      || strCommentaryTAG.indexOf("<![") >= 0
    );
  }

  /**
   * Replaces the contents of quoted literals with RepCh while keeping their delimiters and the
   * length, so indexes still match the raw line; e.g. x="a//b"; // c becomes x="____"; // c. ch
   * carries a literal open from the previous line.
   */
  private static String replaceStringContent(String s, char ch, char RepCh) {
    int l = s.length();
    char[] ret = new char[l];
    char chStr = ch;
    s.getChars(0, l, ret, 0);
    for(int i = 0 ; i < l; i++) {
      char c = ret[i];
      if (chStr != 0) {
        if (c == chStr) {
          chStr = 0;
        } else {
          ret[i] = RepCh;
          if (c == '\\' && i+1 < l) {
            i++;
            ret[i] = RepCh;
          }
        }
      } else {
        if (c == '\'' || c == '"') {
          chStr = c;
        }
      }
    }
    return new String(ret);
  }

  /**
   * Shortens long names to "..." plus their last nSize-3 characters, e.g. an 80-character path at
   * width 70 keeps its last 67 characters.
   */
  private static String getFormatedFileName(String strStr, int nSize) {
    int l = strStr.length();
    if (l > nSize) {
      strStr = "..."+strStr.substring(l-(nSize-3));
    }
    return strStr;
  }

  /**
   * Per-line driver: it removes the marker block, reports progress, cuts line comments in script,
   * parses the line, and then turns the line end into a space or a real line feed.
   */
  private void processHtmlSrcLine(String strStr) {
    if (boolScriptDone) return;
    lastSourceLine = strStr;
    // A block between the two markers is removed only when both markers stand on the same line.
    if (isRemoveHTTrackAddition()) {
      String HTTrackStart = "<!-- Added by HTTrack -->";
      String HTTrackEnd = "<!-- /Added by HTTrack -->";
      int nStart, nEnd;
      nStart = strStr.indexOf(HTTrackStart);
      if (nStart >= 0) {
        nEnd = strStr.indexOf(HTTrackEnd, nStart+HTTrackStart.length());
        if (nEnd >= 0) {
          strStr = strStr.substring(0, nStart)+strStr.substring(nEnd+HTTrackEnd.length());
        }
      }
    }
    nSrcLineNr++;
    // Progress is printed every 32 lines.
    if ((nSrcLineNr & 31) == 0) {
      reportPrint("\r"+getFormatedFileName(strCurFile, 70)+": "+nSrcLineNr);
    }
    strbufTemp.setLength(0);
    // A line feed inside a literal is kept unless the remove-string-line-feed option is on.
    if (chStr > 0 && !boolRemoveStrLF) {
      strSrcStr += '\n'; // keep line-feeds inside string
    }
    if (scriptState == SCRIPTSTATE_CODE || scriptState == SCRIPTSTATE_TAG) {
      // cut a "//" line comment (but keep "//-->"),
      // skipping "/*...*/" blocks before it
      String strStr2 = replaceStringContent(strStr, chStr, '_');
      int startpos = 0;
      while (true) {
        int b = strStr2.indexOf("//", startpos);
        if (b < 0) {
          break;
        }
        int c = strStr2.indexOf("/*", startpos);
        if (c < 0 || c >= b) {
          // "//-->" is kept because it is what ends the script block.
          if (strStr2.indexOf("//-->", b) != b) {
            strStr = strStr.substring(0,b);
          }
          break;
        }
        int d = strStr2.indexOf("*/", c+2);
        if (d < 0) {
          break;
        }
        startpos = d+2;
      }
    }

    processHtmlSrcStr(strStr);
    processTempStrBuf();
    if (strWaitForEnd != null) return; // an open embedded block already holds this line's line feed
    // The line end becomes a space, which collapses like other whitespace, unless an option or
    // <pre> in HTML keeps real line feeds; inside an open literal it always goes the space route,
    // since strSrcStr already holds the line feed.
    if (!boolLeaveAllLF
      && !(boolLeaveScriptLF
        && scriptState == SCRIPTSTATE_CODE)
      && !(fileContext.getPreCount() > 0 && scriptState == SCRIPTSTATE_NONE)
      || chStr > 0
       ) {
      processHtmlSrcStr(" ");
    } else {
      // Clearing the flag inside <pre> stops writeStr from merging the blank lines there.
      if (fileContext.getPreCount() > 0) {
        boolLFPlaced = false;
      }
      writeStr("\n");
    }
  }

  /**
   * Strips strRootDir from the front of strFile when it begins with it; otherwise the name is
   * returned as given.
   */
  private static String getRelativePath(String strRootDir, String strFile) {
    if (strRootDir.length() > 0
      && strFile.startsWith(strRootDir)) {
      strFile = strFile.substring(strRootDir.length());
    }
    return strFile;
  }

  /**
   * Creates missing parent directories, deletes an existing target and opens a new writer; it
   * returns null after two failed tries.
   */
  private static FileWriter createFileWriteEx(File file) {
    int nRep = 0;
    while(nRep < 2) {
      try {
        File path = file.getParentFile();
        if (!path.exists()) {
          if (path.mkdirs()) {
            reportPrintLn("\rdirectory \""+path.getName()+"\" created\n");
          } else {
            nRep++;
          }
        }
        if (file.exists()) file.delete();
        return new FileWriter(file);
      } catch(IOException e) {
        nRep++;
      }
    }
    return null;
  }

  // strStr=src-file
  private boolean minimizeFile(String strStr) {
    MyStringBuffer strbufTargetFile = new MyStringBuffer(4096);
    try {
      fileContext = new FileContext();
      String s; // temp. string
      int n; // temp. number
      // Snapshot of the counters, so only problems raised by this file block its output.
      int nErrorNum = errorNum, nWarningNum = warningNum;
      // Relative names are resolved against sourceDirectory; names starting with a separator or
      // holding ':' are used as given.
      if (strStr.charAt(0) != '\\'
       && strStr.charAt(0) != '/'
       && strStr.indexOf(':') < 0) {
        strStr = sourceDirectory+strStr;
      }
      strStr = getPlatformFileName(strStr);
      strCurFile = strStr;
      n = strCurFile.lastIndexOf(File.separatorChar); // converted to "/" or "\\" in getPlatformFileName
      if (n > 0) {
        strCurPath = strCurFile.substring(0, n+1);
      } else {
        strCurPath = "";
      }

      // e.g. sourceDirectory "src/" and "src/a/b.htm" give the target "release/a/b.htm".
      strbufTargetFile.append(targetDirectory+getRelativePath(sourceDirectory,strStr));

      File in = new File(strStr);
      if (!in.exists()) {
        reportPrintLn("\rfile \""+strStr+"\" / "+" does not exist?!");
        return false;
      }
      long lIn = in.lastModified();

      File out = null;

      FileReader fwin = new FileReader(in);
      BufferedReader brin
        = new BufferedReader(fwin);
      outFile = null;

      // nRep set to 3 marks success; any other value after the loop means the output could not be
      // prepared.
      int nRep = 0;
      while(nRep < 2) {
        try {
          out = new File(strbufTargetFile.toString());
          // An unchanged target leaves outFile null, so parsing is skipped and the file counts as
          // skipped.
          if (boolSkipUnchanged
            && out.exists()
            && out.lastModified() == lIn) {
            nDestFileSize = out.length();
          } else {
            outFile = new StringWriter();
          }
          nRep = 3; // done
        } catch (Exception e) {
          if (nRep == 0) {
            String strOut = strStr;
            if (sourceDirectory.length() > 0
              && strOut.startsWith(sourceDirectory)) strOut = strOut.substring(sourceDirectory.length());
            strOut = targetDirectory+strOut;
            n = strOut.lastIndexOf(File.separatorChar); // converted to "/" or "\\" in getPlatformFileName
            if (n > 0) {
              strOut = strOut.substring(0, n); // remove filename
            }
            if (new File(strOut).mkdirs()) {
              reportPrintLn("\rdirectory \""+strOut+"\" created");
            } else {
              nRep++;
            }
            nRep++;
          }
        }
      }
      if (nRep != 3) {
        reportError("unable to create file - "+strbufTargetFile, false);
        return false;
      }
      // A script file is a source that is not HTML; CSS gets CSS rules, other scripts get script
      // rules.
      boolScriptFile = !isHTMLSourceFile(strStr)
        && isSourceFile(strStr);
      if (!boolScriptFile) {
        fileContext.setContextType(ContextTypeHTML.getDefaultInstance());
      } else if (isCSSSourceFile(strStr)) {
        fileContext.setContextType(ContextTypeCSS.getDefaultInstance());
      } else {
        fileContext.setContextType(ContextTypeScript.getDefaultInstance());
      }

      // Runs after boolScriptFile is known, because the initial state depends on it.
      processHtmlSrcInit();
      if (outFile != null) {

        n = 1;
        // Reads until end of file or until a script file reaches its "-->"; runtime exceptions are
        // reported with the line and rethrown.
        while(n > 0 && !boolScriptDone) {
          try {
            s = brin.readLine();
            if (s != null) {
              try {
                processHtmlSrcLine(s);
              } catch(RuntimeException e) {
                reportError("exception: "+e.getMessage(), true);
                throw e;
              }
            } else n = 0;
          } catch (IOException e) { n = 0; reportError("error reading source file", false); }
        }
        // Each end-of-file check below adds a warning, which also stops the file from being
        // written.
        if (strWaitForEnd != null) {
          reportWarning("unexpected end of file - expected \""+strWaitForEnd+"\"", false);
        }
        processEmbeddedFileEnd();
        if (chStr != 0) {
          String errMsg = "unexpected end of file - expected \""+chStr;
          for(int i = 0; i < nStrLocationLinePos; i++) {
            errMsg += (i==0? "\" (" : ", ")+nStrLocationLineTbl[i]+(i+1==nStrLocationLinePos? ")" : "");
          }
          if (nStrLocationLinePos == 0) errMsg += "\"";
          reportWarning(errMsg, false);
          writeStr(strSrcStr);
        }
        if (scriptStates.size() > 0) {
          reportWarning("unexpected end of file - "+scriptStates.size()+" blocks open", false);
        }
        // HTML must end outside any script or comment, and a script file must still be in code
        // state unless it ended at "-->".
        if (!boolScriptFile && scriptState != SCRIPTSTATE_NONE
          || boolScriptFile && !boolScriptDone && scriptState != SCRIPTSTATE_CODE) {
          reportWarning("unexpected end of file - scriptState:"+scriptState, false);
        }
        if (!boolNoCredits && !boolScriptFile) {
          writeStr("\n<!--\nhttp://credits.example\n-->");
        }
        // write the result only if no errors or warnings occurred
        if (nErrorNum == errorNum && nWarningNum == warningNum) {
          try {
            Writer wrOut = createFileWriteEx(out);
            if (wrOut == null) {
              reportError("error open destination file", false);
            } else {
              try {
                wrOut.write(outFile.toString());
              } finally {
                wrOut.close();
              }
              // setLastModified is called through reflection; after the first failure, no later
              // file tries it again.
              if (boolTrySetLastModified) {
                try {
                  Method m = out.getClass().getMethod("setLastModified", new Class[] { Long.TYPE });
                  if (m != null)
                    m.invoke(out, new Object[] { new Long(lIn) });
                } catch(Exception e) {
                  boolTrySetLastModified = false;
                  reportPrintLn("\rcould not set file time ("+e.getMessage()+") ");
                }
              }
            }
          } catch(Exception e) {
            reportError("error writing to destination file", false);
          }
        } else {
          reportPrintLn("\rignoring file due to errors/warnings");
        }
        outFile.close();
      }
      brin.close();
      fwin.close();
      // Sizes are taken from the files on disk after writing; totals add up over all files.
      nSrcFileSize = in.length();
      nDestFileSize = out.length();
      s = ""+nSrcFileSize;
      nSrcTotalSize += nSrcFileSize;
      nSrcTotalLineNum += nSrcLineNr;
      nDestTotalSize += nDestFileSize;
      if (outFile != null) {
        processedNum++;
      } else {
        skippedNum++;
      }
      // Skipped files are listed unless the hide-skipped option is on.
      if (outFile != null || !boolHideSkipped) {
        reportPrintLn(
          sLeft(
            "\r"
            +(outFile != null? "done" : "skipped")
            +": "+getRelativePath(sourceDirectory,strCurFile)+(outFile != null? ("("+nSrcLineNr+") ") : "")
          , 48)
          +sRight(s, 7)
          +" -> "+sRight(nDestFileSize, 7)
          +" bytes "+sRight(getRatioStr(nSrcFileSize, nDestFileSize),7));
      }
      return true;
    } catch(IOException e) {
      System.err.println(e.toString());
      return false;
    }
  }

  /**
   * Handles one project line or argument: blank lines and lines starting with '#' are ignored,
   * wildcards are expanded and each match is queued with an empty strCurPath, since the names
   * already hold their path. Afterwards references found while processing only queue further
   * sources with /autoaddfiles.
   */
  private static void processProjectSrcLine(String strStr) {
    String strFileList = strStr.trim();
    boolPreventMoreFiles = false;
    if (strFileList.length() > 0
      && ! strFileList.startsWith("#")
    ) {
      strCurPath = sourceDirectory;
      strStr = strFileList;
      if (strStr.charAt(0) != '\\'
       && strStr.charAt(0) != '/'
       && strStr.indexOf(':') < 0) {
        strStr = strCurPath+strStr;
      }
      String[] sa = getFileNames(strStr);
      for(int i = 0; i < sa.length; i++) {
        String strTemp = strCurPath;
        strCurPath = "";
        addSrcRef(sa[i]);
        strCurPath = strTemp;
      }
    }
    boolPreventMoreFiles = !boolAutoAddFiles;
  }

  /**
   * Splits the pattern into directory and file mask, lists the matching names and prefixes them
   * with the directory ("." when none); a missing directory gives an empty list and a warning.
   */
  private static String[] getFileNames(String strFileList) {
    String strOriginalFileList = strFileList;
    int nDirEnd = Math.max(strFileList.lastIndexOf('\\'), strFileList.lastIndexOf('/'));
    String dirName = ".";
    if (nDirEnd >= 0) {
      dirName = strFileList.substring(0,nDirEnd);
      strFileList = strFileList.substring(nDirEnd+1);
    }
    JZOOWildCardFilter filter = new JZOOWildCardFilter(strFileList);
    String strPlatformFileList = getPlatformFileName(dirName);
    File dir = new File(strPlatformFileList);
    String[] list = dir.list(filter);
    if (list == null) list = new String[0];
    for(int i = 0; i < list.length; i++) {
      list[i] = strPlatformFileList+File.separatorChar+list[i];
    }
    if (list.length == 0) {
      reportPrintLn("\r- warning: no files found in \""+strOriginalFileList+"\"");
    }
    return list;
  }

  /**
   * Starts at a fixed seed and, for each character, adds seven times the running value plus the
   * character weighted by its position; overflow wraps in int arithmetic.
   */
  private int hash(String s) {
    int hash = 123456789;
    for(int i = 0; i < s.length(); i++) {
      hash += hash * 7 + s.charAt(i) * (7+i*13);
    }
    return hash;
  }

  /**
   * Options are matched lower-cased; names and option values keep their case. A leading '/' or
   * '-' always marks an option; options match by prefix in this order, first match wins, and
   * unknown ones are ignored. .prj files are read line by line, other names are sources.
   */
  public WebFileShrinker(String[] args) {
    Vector sourceList = new Vector();
    int sourceNum = 0;

    String w = "Web File Shrinker v";
    int n = 79;
    w = sDup('-', n)+'\n'+" "+w;

    String w3 = "(C) 2000-2005 Alex Sample (webs.example)\n";
    w3 += sDup('-', n);
    try {
      // checked in processHtmlSrcStr against the expected header hash
      headerHash = (w.hashCode() + w3.hashCode())
        + 1452310281;
      w += version+" \n"+w3;

      // Blank arguments are skipped; every other argument is either an option or a source name.
      for(int i = 0; i < args.length; i++) {
        String s = args[i].trim();
        if (s.length() > 0) {
          String strArg = s; // names and option values keep their case
          s = s.toLowerCase();
          if (s.charAt(0) != '/' && s.charAt(0) != '-') { // no parameter
            if (s.trim().length() > 0) {
              sourceList.addElement(strArg);
              sourceNum++;
            }
          } else {
            // '-' is turned into '/', so both prefixes match the same options.
            if (s.charAt(0) == '-') s = "/"+s.substring(1);
            if (s.equals("/nocredits")) boolNoCredits = true;
            else
            if (s.startsWith("/removequotes")) boolRemoveQuotes = true;
            else
            if (s.startsWith("/togglecapitals")) boolToggleCapitals = true;
            else
            if (s.startsWith("/togglecase")) boolToggleCapitals = true;
            else
            if (s.startsWith("/lowercapitals")) boolLowerCapitals = true;
            else
            if (s.startsWith("/lowercase")) boolLowerCapitals = true;
            else
            if (s.startsWith("/uppercapitals")) boolUpperCapitals = true;
            else
            if (s.startsWith("/uppercase")) boolUpperCapitals = true;
            else
            if (s.startsWith("/removestringlf")) boolRemoveStrLF = true;
            else
            if (s.startsWith("/autoaddfiles")) boolAutoAddFiles = true;
            else
            if (s.startsWith("/leavelf")) boolLeaveAllLF = true;
            else
            if (s.startsWith("/leavescriptlf")) boolLeaveScriptLF = true;
            else
            if (s.startsWith("/norefreport")) boolNoRefReport = true;
            else
            if (s.startsWith("/optimizescript")) {
              boolOptimizeScriptString = true;
              boolOptimizeParamScripts = true;
            }
            else
            if (s.startsWith("/skipunchanged")) boolSkipUnchanged = true;
            else
            if (s.startsWith("/hideskipped")) boolHideSkipped = true;
            else
            if (s.startsWith("/spacetolf")) boolUseLFInsteadOfSpace = true;
            else
            if (s.startsWith("/targetdir=")) {
              // Directory values keep their original case and get a separator appended.
              targetDirectory = strArg.substring("/targetdir=".length()).trim()+pathSeparator;
            }
            else
            if (s.startsWith("/sourcedir=")) {
              sourceDirectory = strArg.substring("/sourcedir=".length()).trim()+pathSeparator;
            }
            else
            if (s.startsWith("/logfile=")) {
              String s2 = strArg.substring("/logfile=".length()).trim();
              // Only the first non-empty log file option opens a log.
              if (!boolIsLogFile && s2.length() > 0) {
                try {
                  FileWriter logFileOut = new FileWriter(s2);
                  logFile = new PrintWriter(logFileOut, true);
                  boolIsLogFile = true;
                } catch(Exception e) {
                  reportError(e.getMessage(), false);
                }
              }
            }
          }
        }
      }
      // Removes the doubled separator left when the value already ended in one.
      if (targetDirectory.endsWith(pathSeparator+pathSeparator)) { // input / param
        targetDirectory = targetDirectory.substring(0, targetDirectory.length()-1);
      }
      if (sourceDirectory.endsWith(pathSeparator+pathSeparator)) { // input / param
        sourceDirectory = sourceDirectory.substring(0, sourceDirectory.length()-1);
      }
      reportPrintLn(w);
      // Without any source, usage examples are printed and nothing else runs.
      if (sourceNum == 0) {
        String strMessage = "\nerror: no project/source-file given\n\n"
        +"example1: java -jar webfileshrinker.jar index.html Project2\\index.html\n"
        +"example2: java -jar webfileshrinker.jar MyHP.prj\n"
        +"(note: the project-file is just a list of source files you want to optimize.)\n";
        reportPrintLn(strMessage);
        return;
      }
      nSrcTotalLineNum = 0;
      if (sourceDirectory.length() > 0) {
        reportPrintLn("\rsource directory: "+sourceDirectory);
      }
      reportPrintLn("\rtarget directory: "+targetDirectory);
      // Each argument either reads a project file line by line or queues the given name, after
      // which the queue is drained; nSourceFileNr persists across arguments, so every queued file,
      // including ones found while processing, is handled once and in order.
      for(int i = 0; i < sourceList.size(); i++) {
        String strFile = (String)sourceList.elementAt(i);
        String strProjectFile = "";

        // project-file.prj
        if (getFileExt(strFile).toLowerCase().equals(".prj")) {
          strProjectFile = getFormatedFileName(strFile);
        } else {
          // source-file to handle
          strCurPath = "";
          processProjectSrcLine(strFile);
        }

        if (strProjectFile.length() != 0) {
          reportPrintLn("\rproject-file: "+strProjectFile);

          // extracting path from full path
          n = strProjectFile.lastIndexOf(pathSeparator);
          if (n >= 0) {
            strCurPath = strProjectFile.substring(0, n+1);
          } else {
            strCurPath = "";
          }

          FileReader fwin = new FileReader(strProjectFile);
          BufferedReader brin
            = new BufferedReader(fwin);

          String s2;
          while((s2 = brin.readLine()) != null) {
            processProjectSrcLine(s2);
          }
          fwin.close();
        }
        while(nSourceFileNr < nSourceFileNum) {
          minimizeFile(getSourceFile(nSourceFileNr));
          nSourceFileNr++;
        }
      }
      reportPrintLn(
        sLeft(
          "- "
          +processedNum
          +" files / "
          +skippedNum
          +" skipped - "
          +"("+nSrcTotalLineNum+") "
          ,47
        )+sRight(nSrcTotalSize, 7)
        +(" -> "+sRight(nDestTotalSize, 7)
        +" bytes "+sRight(getRatioStr(nSrcTotalSize, nDestTotalSize), 7))
      );
      // Listed references that exist as files add their size to the destination total; "???" marks
      // ones not found.
      if (!boolNoRefReport && nSrcRefNum > 0) {
        for(int i = 0; i < nSrcRefNum; i++) {
          String strFileName = getSrcRef(i);
          String s = "???";
          try {
            File file = new File(strFileName);
            if (file.exists() && file.isFile()) {
              nDestTotalSize += file.length();
              s = ""+file.length();
            }
          } catch(Exception e) {
          }
          reportPrintLn(
            sLeft(
              "src-reference: \""+getRelativePath(sourceDirectory,strFileName)+"\""
              , 62)
            +sRight(s, 11)
            +" bytes"
          );
        }
        reportPrintLn(
          sLeft("- size + "+nSrcRefNum+" references - "
          , 62)
          +sRight(nDestTotalSize, 11)
          +" bytes"
        );
      }
      if (errorNum > 0 || warningNum > 0) {
        reportPrintLn("note: "+errorNum+" error(s), "+warningNum+" warning(s)");
      }
      // The log is closed only after the final summary has been written to it.
      if (boolIsLogFile) {
        logFile.close();
      }
    } catch(IOException e) {
      System.err.println(e.toString());
    }
  }
}
