package io.toro.coder.database.ui.sql;

import org.eclipse.jface.text.IDocument;
import org.eclipse.jface.text.TextAttribute;
import org.eclipse.jface.text.presentation.IPresentationReconciler;
import org.eclipse.jface.text.presentation.PresentationReconciler;
import org.eclipse.jface.text.rules.DefaultDamagerRepairer;
import org.eclipse.jface.text.rules.IToken;
import org.eclipse.jface.text.rules.IWordDetector;
import org.eclipse.jface.text.rules.RuleBasedScanner;
import org.eclipse.jface.text.rules.Token;
import org.eclipse.jface.text.rules.WordRule;
import org.eclipse.jface.text.source.ISourceViewer;
import org.eclipse.jface.text.source.SourceViewerConfiguration;
import org.eclipse.swt.SWT;

/** Stand-in for the host IDE's SQL viewer configuration: the metadata's keywords are shown bold, in colour, in any case. */
public class SqlSourceViewerConfiguration extends SourceViewerConfiguration {

    private final DatabaseMetadata metadata;

    public SqlSourceViewerConfiguration(DatabaseMetadata metadata) {
        this.metadata = metadata;
    }

    @Override
    public IPresentationReconciler getPresentationReconciler(ISourceViewer sourceViewer) {
        IWordDetector detector = new IWordDetector() {
            @Override
            public boolean isWordStart(char c) {
                return isWordPart(c);
            }

            @Override
            public boolean isWordPart(char c) {
                return Character.isLetterOrDigit(c) || c == '_';
            }
        };
        // Other words are read whole as plain text, so a keyword inside a longer word is not highlighted.
        WordRule rule = new WordRule(detector, new Token(null), true);
        IToken keyword = new Token(new TextAttribute(
                sourceViewer.getTextWidget().getDisplay().getSystemColor(SWT.COLOR_DARK_MAGENTA), null, SWT.BOLD));
        for (String word : metadata.getExtraKeywords()) {
            rule.addWord(word, keyword);
        }
        RuleBasedScanner scanner = new RuleBasedScanner();
        scanner.setRules(rule);
        DefaultDamagerRepairer damagerRepairer = new DefaultDamagerRepairer(scanner);
        PresentationReconciler reconciler = new PresentationReconciler();
        reconciler.setDamager(damagerRepairer, IDocument.DEFAULT_CONTENT_TYPE);
        reconciler.setRepairer(damagerRepairer, IDocument.DEFAULT_CONTENT_TYPE);
        return reconciler;
    }
}
