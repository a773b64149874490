// Stand-in for the FancyShowCaseView library's queue completion listener (not served here).
package me.toptas.fancyshowcase;

public interface OnCompleteListener {
    void onComplete();
}
