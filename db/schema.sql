-- Database and table that JDBC.java works on; safe to load twice.
CREATE DATABASE IF NOT EXISTS LMS;
USE LMS;

-- DueDate must stay the sixth column: the display reads columns 1 to 5, then 6 as the due date.
CREATE TABLE IF NOT EXISTS BooksInMyLibrary (
    BookID INT AUTO_INCREMENT PRIMARY KEY,
    Title VARCHAR(255),
    Author VARCHAR(255),
    Barcode VARCHAR(255),
    Status VARCHAR(50) DEFAULT 'Available',
    DueDate DATE NULL
);
