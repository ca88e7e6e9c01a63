-- Rows for the start (-Dstart.sql=example/rows.sql): two categories, to-dos today and tomorrow
-- (dated from the machine's clock), a completed one, an undated one and its sub-task.
INSERT INTO Category (categoryIndexId, title, color) VALUES ('work', '工作', '#FF5722'), ('home', '家庭', '#4CAF50');
INSERT INTO Todo (todoIndexId, title, categoryIndexId, importantLevel, dateYear, dateMonth, dateDay, timeHour, timeMinute)
  SELECT 't1', '写周报', 'work', 2, CAST(strftime('%Y', d) AS INTEGER), CAST(strftime('%m', d) AS INTEGER), CAST(strftime('%d', d) AS INTEGER), 9, 30
  FROM (SELECT date('now', 'localtime') AS d);
INSERT INTO Todo (todoIndexId, title, categoryIndexId, dateYear, dateMonth, dateDay, complete)
  SELECT 't2', '交电费', 'home', CAST(strftime('%Y', d) AS INTEGER), CAST(strftime('%m', d) AS INTEGER), CAST(strftime('%d', d) AS INTEGER), 1
  FROM (SELECT date('now', 'localtime') AS d);
INSERT INTO Todo (todoIndexId, title, categoryIndexId, importantLevel, dateYear, dateMonth, dateDay, timeHour, timeMinute)
  SELECT 't3', '买菜', 'home', 1, CAST(strftime('%Y', d) AS INTEGER), CAST(strftime('%m', d) AS INTEGER), CAST(strftime('%d', d) AS INTEGER), 18, 0
  FROM (SELECT date('now', 'localtime', '+1 day') AS d);
INSERT INTO Todo (todoIndexId, title, categoryIndexId) VALUES ('t4', '读完一本书', 'home');
INSERT INTO Todo (todoIndexId, title, categoryIndexId, parentIndexId, type) VALUES ('t5', '列出书单', 'home', 't4', 2);
