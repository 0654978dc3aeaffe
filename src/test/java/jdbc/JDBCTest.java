/*
 * Tests JDBC's static book actions against a local MySQL LMS database. Each test works only on
 * rows whose title and barcode begin with its own tag. The helpers insert tagged rows and read
 * them back as "barcode|status|date" lines. After each test, every row whose title starts with the
 * tag is deleted. JUnit Jupiter creates a new instance for each test method, so every test gets a
 * fresh tag.
 */
package jdbc;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.time.LocalDate;

import javax.swing.JTextArea;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/** Runs JDBC's actions against the LMS database that db/setup.sh prepares, on rows of its own. */
class JDBCTest {
    /**
     * The nanoTime suffix keeps tags apart between runs, so leftover rows from another run never
     * match this run's titles. The tag holds only letters, a hyphen and digits, so it contains no
     * LIKE wildcards.
     */
    private final String tag = "JDBCTest-" + System.nanoTime();

    private static Connection connect() throws SQLException {
        return DriverManager.getConnection("jdbc:mysql://localhost:3306/LMS", "root", "");
    }

    /** Inserts a row whose title and barcode start with this test's tag and returns its BookID. */
    private int insert(String name, String status, String dueDate) throws SQLException {
        // Each helper opens and closes its own connection, so no state is shared between calls
        // beyond the table itself.
        try (Connection con = connect();
             PreparedStatement st = con.prepareStatement(
                     "INSERT INTO BooksInMyLibrary (Title, Author, Barcode, Status, DueDate) VALUES (?, 'Author', ?, ?, ?)",
                     PreparedStatement.RETURN_GENERATED_KEYS)) {
            st.setString(1, tag + " title " + name);
            st.setString(2, tag + " barcode " + name);
            st.setString(3, status);
            st.setString(4, dueDate);
            st.executeUpdate();
            // The inserted row's BookID is read from the generated keys, which the table's key
            // column supplies.
            try (ResultSet keys = st.getGeneratedKeys()) {
                keys.next();
                return keys.getInt(1);
            }
        }
    }

    /** Barcode, Status and DueDate of the rows with this title, one "barcode|status|date" each. */
    private String rows(String title) throws SQLException {
        try (Connection con = connect();
             PreparedStatement st = con.prepareStatement(
                     "SELECT Barcode, Status, DueDate FROM BooksInMyLibrary WHERE Title = ?")) {
            st.setString(1, title);
            StringBuilder out = new StringBuilder();
            try (ResultSet rs = st.executeQuery()) {
                while (rs.next()) {
                    // A NULL DueDate comes back from getString as null, which StringBuilder
                    // appends as the text "null".
                    out.append(rs.getString(1)).append('|').append(rs.getString(2)).append('|')
                            .append(rs.getString(3)).append('\n');
                }
            }
            return out.toString();
        }
    }

    @AfterEach
    void deleteOwnRows() throws SQLException {
        try (Connection con = connect();
             PreparedStatement st = con.prepareStatement("DELETE FROM BooksInMyLibrary WHERE Title LIKE ?")) {
            // For example, tag "JDBCTest-123" gives the pattern "JDBCTest-123%". Rows added by
            // JDBC.addBook are caught too, because the test gives them a tagged title.
            st.setString(1, tag + "%");
            st.executeUpdate();
        }
    }

    @Test
    void displayJoinsColumnsAndDueDate() throws SQLException {
        int id = insert("a", "Checked Out", "2027-01-02");
        // A new text area drops text left by earlier tests. The check uses contains because other
        // rows in the table are displayed as well.
        JDBC.textArea = new JTextArea();
        JDBC.displayDatabaseContent();
        assertTrue(JDBC.textArea.getText().contains(id + " : " + tag + " title a : Author : " + tag
                + " barcode a : Checked Out : Due Date: 2027-01-02\n\n\n"), JDBC.textArea.getText());
    }

    @Test
    void addBookInsertsAvailableRowWithoutDueDate() throws SQLException {
        // Only the title is tagged here, and that is enough for the cleanup to find the row.
        assertTrue(JDBC.addBook(tag + " title new", "barcode new"));
        assertEquals("barcode new|Available|null\n", rows(tag + " title new"));
    }

    @Test
    void removeBookDeletesByTitleAndByBarcode() throws SQLException {
        insert("a", "Available", null);
        insert("b", "Available", null);
        assertTrue(JDBC.removeBook(tag + " title a"));
        assertTrue(JDBC.removeBook(tag + " barcode b"));
        assertEquals("", rows(tag + " title a") + rows(tag + " title b"));
    }

    @Test
    void checkoutBookSetsStatusAndDueDateIn28Days() throws SQLException {
        insert("a", "Available", null);
        assertTrue(JDBC.checkoutBook(tag + " barcode a"));
        // LocalDate prints ISO text such as 2027-01-02, which matches the DueDate column read as a
        // string.
        assertEquals(tag + " barcode a|Checked Out|" + LocalDate.now().plusDays(28) + "\n", rows(tag + " title a"));
    }

    @Test
    void checkinBookMakesAvailableAndClearsDueDate() throws SQLException {
        insert("a", "Checked Out", "2027-01-02");
        assertTrue(JDBC.checkinBook(tag + " title a"));
        assertEquals(tag + " barcode a|Available|null\n", rows(tag + " title a"));
    }

    @Test
    void unknownTextMatchesNothing() {
        // No row carries these texts, so each action should report that nothing matched.
        assertFalse(JDBC.removeBook(tag + " unknown"));
        assertFalse(JDBC.checkoutBook(tag + " unknown"));
        assertFalse(JDBC.checkinBook(tag + " unknown"));
    }
}
