-- Table des messages archivés par CopieMessagesDB (H2, PostgreSQL, MariaDB).
CREATE TABLE message_archive (
  message_id VARCHAR(250),
  expediteur VARCHAR(250),
  destinataires_to VARCHAR(1000),
  destinataires_cc VARCHAR(1000),
  sujet VARCHAR(250),
  date_envoi TIMESTAMP NULL,
  corps VARCHAR(4000),
  pieces_jointes VARCHAR(1000)
);
