/*
 * Provides a Swing front end for the MySQL table BooksInMyLibrary. A main window with five buttons
 * and a read-only text area lets the user list, add, remove, check out and check in books, and
 * each button except the list one opens a small window whose handler calls one static database
 * method. Every database method opens its own connection to the LMS database, runs one statement,
 * closes everything, and returns true only when at least one row was affected; on SQLException it
 * prints the stack trace and returns false. After a successful change the handler calls
 * displayDatabaseContent, which rewrites the shared textArea, so createAndShowGUI must run before
 * any refresh. Remove, check-out and check-in match rows whose Title or Barcode equals the typed
 * text, so one entry can change several rows.
 */
package jdbc;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

public class JDBC {
    /**
     * Shared by createAndShowGUI, which creates it, and displayDatabaseContent, which overwrites
     * it; it is null until the main window has been built, so displayDatabaseContent must not run
     * before that.
     */
    static JTextArea textArea;
    private static String dueDate;
    private static String formattedDueDate;


    /**
     * invokeLater only queues the window build on the Event Dispatch Thread, so main returns at
     * once and the open window keeps the program running.
     */
    public static void main(String[] args) {
        // Create the GUI in the Event Dispatch Thread
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                createAndShowGUI();
            }
        });
    }

    private static void createAndShowGUI() {
        // Create the main frame
        JFrame frame = new JFrame("Library Management System");
        // Closing the main window ends the whole JVM, which also closes any add, remove, check-out
        // or check-in window still open.
        frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);

        // Create a panel to hold the buttons
        JPanel panel = new JPanel();

        // Create buttons
        JButton displayButton = new JButton("Display Database Content");
        JButton addButton = new JButton("Add Book");
        JButton removeButton = new JButton("Remove Book");
        JButton checkoutButton = new JButton("Check Out Book");
        JButton checkinButton = new JButton("Check In Book");

        // Create a JTextArea to display the database content
        textArea = new JTextArea(20, 40);
        // The area only shows query output, and every refresh replaces its whole text, so anything
        // typed into it would be lost anyway.
        textArea.setEditable(false);
        JScrollPane scrollPane = new JScrollPane(textArea);

        // Add action listeners to the buttons
        displayButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                displayDatabaseContent();
            }
        });

        addButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                addBookDialog();
            }
        });

        removeButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                removeBookDialog();
            }
        });
        checkoutButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                checkoutBookDialog();
            }
        });

        checkinButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                checkinBookDialog();
            }
        });

        // Add buttons to the panel
        panel.add(displayButton);
        panel.add(addButton);
        panel.add(removeButton);
        panel.add(checkoutButton);
        panel.add(checkinButton);

        // Add the panel and scroll pane to the frame
        frame.add(panel, BorderLayout.NORTH);
        frame.add(scrollPane, BorderLayout.CENTER);

        // Display the frame
        frame.pack();
        frame.setVisible(true);
    }

    /**
     * Builds one text block from every row: columns 1 to 5 joined with " : ", then column 6
     * labelled as the due date, then three line breaks. A row a, b, c, d, e with a NULL due date
     * becomes "a : b : c : d : e : Due Date: null" followed by the breaks, because getString
     * returns null for SQL NULL and StringBuilder appends it as "null". The query runs on the
     * Event Dispatch Thread, so the window does not respond until it finishes.
     */
    static void displayDatabaseContent() {
        String url = "jdbc:mysql://localhost:3306/LMS";
        String uname = "root";
        String password = "";
        String query = "SELECT * FROM BooksInMyLibrary";

        try {
            // If the driver class is missing the trace is only printed and the method continues;
            // getConnection then throws SQLException, which the catch below handles.
            Class.forName("com.mysql.cj.jdbc.Driver");
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }

        // The result set, statement and connection are closed in reverse order when the block
        // ends, whether it succeeds or throws.
        try (Connection con = DriverManager.getConnection(url, uname, password);
             Statement statement = con.createStatement();
             ResultSet result = statement.executeQuery(query)) {

            StringBuilder bookData = new StringBuilder();

            while (result.next()) {
                for (int i = 1; i <= 5; i++) {
                    bookData.append(result.getString(i)).append(" : ");
                }

                // Get the due date
                String dueDate = result.getString(6);

                // Append the due date
                bookData.append("Due Date: ").append(dueDate).append("\n");

                bookData.append("\n\n"); // Add two empty lines between books
            }

            // Reached only when the whole read succeeded, so after an error the area keeps its
            // earlier text; an empty table leaves it blank.
            textArea.setText(bookData.toString());
        } catch (SQLException ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Opens a separate window rather than a modal dialog, so several add windows can be open at
     * once; DISPOSE_ON_CLOSE closes only this window, not the program.
     */
    private static void addBookDialog() {
        JFrame addDialog = new JFrame("Add Book");
        addDialog.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);

        // Create components for the add dialog
        JPanel panel = new JPanel();
        JLabel titleLabel = new JLabel("Title:");
        JLabel barcodeLabel = new JLabel("Barcode:");
        JTextField titleTextField = new JTextField(20);
        JTextField barcodeTextField = new JTextField(20);
        JButton addButton = new JButton("Add");

        addButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // Both fields are read when the button is clicked and passed on unchecked, so
                // empty text reaches the INSERT as empty strings.
                String title = titleTextField.getText();
                String barcode = barcodeTextField.getText();

                // Attempt to add the book to the database
                boolean added = addBook(title, barcode);

                if (added) {
                    // showMessageDialog blocks until the user dismisses it, so the list refreshes
                    // only after the confirmation is closed.
                    JOptionPane.showMessageDialog(addDialog, "Book added successfully.", "Book Added", JOptionPane.INFORMATION_MESSAGE);
                    displayDatabaseContent();
                } else {
                    JOptionPane.showMessageDialog(addDialog, "The book could not be added.", "Error", JOptionPane.ERROR_MESSAGE);
                }

                // The window closes after both success and failure, so a failed add has to be
                // typed again in a new window.
                addDialog.dispose();
            }
        });

        panel.add(titleLabel);
        panel.add(titleTextField);
        panel.add(barcodeLabel);
        panel.add(barcodeTextField);
        panel.add(addButton);

        addDialog.add(panel);
        addDialog.pack();
        addDialog.setVisible(true);
    }

    /**
     * Works like addBookDialog, with one field whose text is checked against both Title and
     * Barcode.
     */
    private static void removeBookDialog() {
        JFrame removeDialog = new JFrame("Remove Book");
        removeDialog.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);

        // Create components for the remove dialog
        JPanel panel = new JPanel();
        JLabel titleLabel = new JLabel("Title or Barcode:");
        JTextField titleOrBarcodeTextField = new JTextField(20);
        JButton removeButton = new JButton("Remove");

        removeButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                String titleOrBarcode = titleOrBarcodeTextField.getText();

                // Attempt to remove the book from the database
                boolean removed = removeBook(titleOrBarcode);

                // Here the list is refreshed before the confirmation appears, unlike the add,
                // check-out and check-in handlers, which confirm first.
                if (removed) {
                    // Refresh the displayed content after successful removal
                    displayDatabaseContent();

                    // Display a confirmation dialog
                    JOptionPane.showMessageDialog(removeDialog, "Book removed successfully.", "Book Removed", JOptionPane.INFORMATION_MESSAGE);
                } else {
                    // Display an error dialog if the book is not found or an error occurs
                    JOptionPane.showMessageDialog(removeDialog, "Book not found or an error occurred.", "Error", JOptionPane.ERROR_MESSAGE);
                }

                removeDialog.dispose();
            }
        });

        panel.add(titleLabel);
        panel.add(titleOrBarcodeTextField);
        panel.add(removeButton);

        removeDialog.add(panel);
        removeDialog.pack();
        removeDialog.setVisible(true);
    }

    /**
     * Same layout and flow as removeBookDialog, but it calls checkoutBook, which stamps a due date
     * on every matching row.
     */
    private static void checkoutBookDialog() {
        JFrame checkoutDialog = new JFrame("Check Out Book");
        checkoutDialog.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);

        JPanel panel = new JPanel();
        JLabel titleLabel = new JLabel("Title or Barcode:");
        JTextField titleOrBarcodeTextField = new JTextField(20);
        JButton checkoutButton = new JButton("Check Out");

        checkoutButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                String titleOrBarcode = titleOrBarcodeTextField.getText();

                // Attempt to check out the book
                boolean checkedOut = checkoutBook(titleOrBarcode);

                if (checkedOut) {
                    // Display a confirmation dialog
                    JOptionPane.showMessageDialog(checkoutDialog, "Book checked out successfully.", "Book Checked Out", JOptionPane.INFORMATION_MESSAGE);
                    displayDatabaseContent();
                } else {
                    JOptionPane.showMessageDialog(checkoutDialog, "Book not found or an error occurred.", "Error", JOptionPane.ERROR_MESSAGE);
                }

                checkoutDialog.dispose();
            }
        });

        panel.add(titleLabel);
        panel.add(titleOrBarcodeTextField);
        panel.add(checkoutButton);

        checkoutDialog.add(panel);
        checkoutDialog.pack();
        checkoutDialog.setVisible(true);
    }

    /**
     * Same flow as checkoutBookDialog, calling checkinBook to clear the due date and mark matching
     * rows available.
     */
    private static void checkinBookDialog() {
        JFrame checkinDialog = new JFrame("Check In Book");
        checkinDialog.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);

        // Create components for the check-in dialog
        JPanel panel = new JPanel();
        JLabel titleLabel = new JLabel("Title or Barcode:");
        JTextField titleOrBarcodeTextField = new JTextField(20);
        JButton checkinButton = new JButton("Check In");

        checkinButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                String titleOrBarcode = titleOrBarcodeTextField.getText();

                // Attempt to check in the book
                boolean checkedIn = checkinBook(titleOrBarcode);

                if (checkedIn) {
                    // Display a confirmation dialog
                    JOptionPane.showMessageDialog(checkinDialog, "Book checked in successfully.", "Book Checked In", JOptionPane.INFORMATION_MESSAGE);
                    displayDatabaseContent();
                } else {
                    // Display an error dialog if the book is not found or an error occurs
                    JOptionPane.showMessageDialog(checkinDialog, "Book not found or an error occurred.", "Error", JOptionPane.ERROR_MESSAGE);
                }

                checkinDialog.dispose();
            }
        });

        panel.add(titleLabel);
        panel.add(titleOrBarcodeTextField);
        panel.add(checkinButton);

        checkinDialog.add(panel);
        checkinDialog.pack();
        checkinDialog.setVisible(true);
    }

    /**
     * Inserts a book with the given title and barcode; Status and DueDate take the table's
     * defaults. True only if a row was inserted.
     */
    static boolean addBook(String title, String barcode) {
        String url = "jdbc:mysql://localhost:3306/LMS";
        String uname = "root";
        String password = "";
        String insertQuery = "INSERT INTO BooksInMyLibrary (Title, Barcode) VALUES (?, ?)";

        try (Connection con = DriverManager.getConnection(url, uname, password);
             PreparedStatement statement = con.prepareStatement(insertQuery)) {

            statement.setString(1, title);
            statement.setString(2, barcode);

            // executeUpdate returns the inserted row count, 1 for this single-row INSERT; a
            // rejected insert throws and ends in the catch as false.
            return statement.executeUpdate() > 0;
        } catch (SQLException ex) {
            ex.printStackTrace();
            return false;
        }
    }

    /**
     * The same text is bound to both placeholders, so every row whose title or barcode equals it
     * is deleted. Typing "X" when two books are titled "X" deletes both and returns true; no match
     * returns false without an error.
     */
    static boolean removeBook(String titleOrBarcode) {
        String url = "jdbc:mysql://localhost:3306/LMS";
        String uname = "root";
        String password = "";
        String deleteQuery = "DELETE FROM BooksInMyLibrary WHERE Title = ? OR Barcode = ?";

        try (Connection con = DriverManager.getConnection(url, uname, password);
             PreparedStatement statement = con.prepareStatement(deleteQuery)) {

            statement.setString(1, titleOrBarcode);
            statement.setString(2, titleOrBarcode);

            int rowsAffected = statement.executeUpdate();

            return rowsAffected > 0;
        } catch (SQLException ex) {
            ex.printStackTrace();
            return false;
        }
    }

    /**
     * Clears DueDate and sets Status to 'Available' on every row matching by title or barcode,
     * with the same return rule as removeBook.
     */
    static boolean checkinBook(String titleOrBarcode) {
        String url = "jdbc:mysql://localhost:3306/LMS";
        String uname = "root";
        String password = "";
        String updateQuery = "UPDATE BooksInMyLibrary SET DueDate = NULL, Status = 'Available' WHERE Title = ? OR Barcode = ?";

        try (Connection con = DriverManager.getConnection(url, uname, password);
             PreparedStatement preparedStatement = con.prepareStatement(updateQuery)) {

            preparedStatement.setString(1, titleOrBarcode);
            preparedStatement.setString(2, titleOrBarcode);

            int rowsAffected = preparedStatement.executeUpdate();

            return rowsAffected > 0;
        } catch (SQLException ex) {
            ex.printStackTrace();
            return false;
        }
    }

    /**
     * Sets the due date to four weeks from now and marks every row matching by title or barcode as
     * 'Checked Out'. A book that is already out gets its due date replaced.
     */
    static boolean checkoutBook(String titleOrBarcode) {
        // Calculate the due date (4 weeks from today)
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        Date currentDate = new Date();
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(currentDate);
        // Four weeks is 28 days; Calendar carries the date over month and year boundaries in the
        // default time zone.
        calendar.add(Calendar.WEEK_OF_YEAR, 4);
        Date dueDate = calendar.getTime();

        String url = "jdbc:mysql://localhost:3306/LMS";
        String uname = "root";
        String password = "";
        String updateQuery = "UPDATE BooksInMyLibrary SET DueDate = ?, Status = 'Checked Out' WHERE Title = ? OR Barcode = ?";

        try (Connection con = DriverManager.getConnection(url, uname, password);
             PreparedStatement preparedStatement = con.prepareStatement(updateQuery)) {

            // The date goes in as text such as "yyyy-MM-dd", leaving the database to convert it
            // into the DueDate column.
            preparedStatement.setString(1, sdf.format(dueDate));
            preparedStatement.setString(2, titleOrBarcode);
            preparedStatement.setString(3, titleOrBarcode);

            int rowsAffected = preparedStatement.executeUpdate();

            return rowsAffected > 0;
        } catch (SQLException ex) {
            ex.printStackTrace();
            return false;
        }
    }
    /**
     * Returns the class-wide dueDate field; none of the database methods here sets or reads it,
     * and the local dueDate in displayDatabaseContent is a separate variable.
     */
    public static String getDueDate() {
        return dueDate;
    }

    /**
     * Overwrites the class-wide value for every caller, since the field is static.
     */
    public static void setDueDate(String dueDate) {
        JDBC.dueDate = dueDate;
    }

    /**
     * Returns the class-wide formattedDueDate, which only setFormattedDueDate writes.
     */
    public static String getFormattedDueDate() {
        return formattedDueDate;
    }

    /**
     * Like setDueDate, this replaces one value shared by the whole program.
     */
    public static void setFormattedDueDate(String formattedDueDate) {
        JDBC.formattedDueDate = formattedDueDate;
    }
}
